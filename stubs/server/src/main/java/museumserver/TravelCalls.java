/* Stand-in server calls of the travel notes and the message wall. */
package museumserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class TravelCalls {

	static void register(final MuseumServer server) {
		server.on("/api/travelogue/findAllTravelogues", r -> new JSONObject()
				.put("travelogues", page(server, "travelogues", null, r)).toString());
		server.on("/api/travelogue/findTravelogues", r -> new JSONObject()
				.put("travelogues", page(server, "travelogues", r.get("uId"), r)).toString());
		// multipart: the text fields and one file part per picture
		server.on("/api/travelogue/insertTravelogue", r -> {
			if (r.get("uId") == null || server.user(r.get("uId")) == null) {
				return MuseumServer.error(23002);
			}
			int id = nextId(server.list("travelogues"));
			StringBuilder pictures = new StringBuilder();
			for (String part : r.files.keySet()) {
				String path = "/File/travel/" + id + "/" + r.get(part);
				server.uploads.put(path, r.files.get(part));
				pictures.append(pictures.length() > 0 ? "," : "").append("http://file.app-host.example:8084").append(path);
			}
			JSONObject travelogue = new JSONObject().put("id", id).put("mId", r.getInt("mId")).put("uId", r.getInt("uId"))
					.put("title", r.get("title")).put("content", r.get("content"))
					.put("createDate", now()).put("pictures", pictures.toString());
			server.list("travelogues").put(travelogue);
			return new JSONObject().put("result", "success").put("id", id).toString();
		});
		server.on("/api/travelogue/delTravelogue", r -> remove(server.list("travelogues"), r.get("id")));
		server.on("/api/messageWall/searchMessageWall", r -> new JSONObject()
				.put("messageWalls", page(server, "messageWalls", null, r)).toString());
		server.on("/api/messageWall/insertMessageWall", r -> {
			if (r.get("uId") == null || server.user(r.get("uId")) == null) {
				return MuseumServer.error(23002);
			}
			server.list("messageWalls").put(new JSONObject().put("id", nextId(server.list("messageWalls")))
					.put("mId", r.getInt("mId")).put("uId", r.getInt("uId"))
					.put("message", r.get("message")).put("createDate", r.get("createDate")));
			return MuseumServer.SUCCESS;
		});
	}

	/**
	 * One page of the list under key for museum mId, newest first, each with its "user"; only the
	 * user's entries when uId is given.
	 */
	private static JSONArray page(MuseumServer server, String key, String uId, MuseumServer.Request r) throws JSONException {
		JSONArray all = server.list(key);
		JSONArray out = new JSONArray();
		int skip = (r.getInt("pageNum") - 1) * r.getInt("pageSize");
		for (int i = all.length() - 1; i >= 0 && out.length() < r.getInt("pageSize"); i--) {
			JSONObject entry = all.getJSONObject(i);
			if (String.valueOf(entry.getInt("mId")).equals(r.get("mId"))
					&& (uId == null || String.valueOf(entry.getInt("uId")).equals(uId)) && skip-- <= 0) {
				out.put(new JSONObject(entry.toString()).put("user", server.user(String.valueOf(entry.getInt("uId")))));
			}
		}
		return out;
	}

	private static int nextId(JSONArray list) throws JSONException {
		int id = 0;
		for (int i = 0; i < list.length(); i++) {
			id = Math.max(id, list.getJSONObject(i).getInt("id"));
		}
		return id + 1;
	}

	/** Removes the entry with that id; an unknown id is answered with an error. */
	private static String remove(JSONArray list, String id) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (String.valueOf(list.getJSONObject(i).getInt("id")).equals(id)) {
				list.remove(i);
				return MuseumServer.SUCCESS;
			}
		}
		return MuseumServer.error(23001);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
