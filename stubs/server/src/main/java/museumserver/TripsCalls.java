/* Stand-in server calls of the companion trips (结伴): list, detail, members, mine, joined by me, save, join, exit, delete. */
package museumserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class TripsCalls {

	static void register(final MuseumServer server) {
		// all trips of a museum, newest first
		server.on("/api/together/searchTogether", r -> {
			JSONArray trips = new JSONArray();
			for (JSONObject t : newestFirst(server)) {
				if (t.getString("mId").equals(r.get("mId"))) {
					trips.put(trip(server, t));
				}
			}
			return new JSONObject().put("togethers", page(trips, r)).toString();
		});
		server.on("/api/together/searchTogetherById", r -> {
			JSONObject t = find(server, r.get("id"));
			return new JSONObject().put("together", t == null ? JSONObject.NULL : trip(server, t)).toString();
		});
		// the members of one trip, in the order they joined
		server.on("/api/together/searchJoinTogether", r -> {
			JSONArray joins = new JSONArray();
			for (int i = 0; i < server.list("joinTogethers").length(); i++) {
				JSONObject join = server.list("joinTogethers").getJSONObject(i);
				if (join.getString("tId").equals(r.get("tId"))) {
					joins.put(new JSONObject().put("tId", join.getString("tId")).put("contact", join.getString("contact"))
							.put("user", server.user(join.getString("uId"))));
				}
			}
			return new JSONObject().put("joinTogethers", page(joins, r)).toString();
		});
		// the trips a user organised
		server.on("/api/together/searchMyTogether", r -> {
			JSONArray trips = new JSONArray();
			for (JSONObject t : newestFirst(server)) {
				if (t.getString("uId").equals(r.get("uId"))) {
					trips.put(trip(server, t));
				}
			}
			return new JSONObject().put("togethers", page(trips, r)).toString();
		});
		// the trips a user joined
		server.on("/api/together/searchMyJoinTogether", r -> {
			JSONArray trips = new JSONArray();
			for (JSONObject t : newestFirst(server)) {
				if (member(server, t.getString("id"), r.get("uId")) >= 0) {
					trips.put(trip(server, t));
				}
			}
			return new JSONObject().put("togethers", page(trips, r)).toString();
		});
		server.on("/api/together/saveTogether", r -> {
			if (!loggedIn(server, r)) {
				return MuseumServer.error(RelicsCalls.NOT_LOGGED_IN);
			}
			String startDate = startDate(r.get("startDate"));
			if (startDate == null) {
				return MuseumServer.error(25218);
			}
			if (!contact(r.get("contact"))) {
				return MuseumServer.error(25217);
			}
			int id = 0;
			for (JSONObject t : newestFirst(server)) {
				id = Math.max(id, Integer.parseInt(t.getString("id")));
			}
			server.list("togethers").put(new JSONObject().put("id", String.valueOf(id + 1)).put("mId", r.get("mId"))
					.put("uId", r.get("uId")).put("name", r.get("name")).put("contact", r.get("contact"))
					.put("startDate", startDate).put("address", r.get("address")));
			return MuseumServer.SUCCESS;
		});
		server.on("/api/together/joinTogether", r -> {
			if (!loggedIn(server, r)) {
				return MuseumServer.error(RelicsCalls.NOT_LOGGED_IN);
			}
			if (member(server, r.get("tId"), r.get("uId")) >= 0) {
				return MuseumServer.error(25203);
			}
			if (!contact(r.get("contact"))) {
				return MuseumServer.error(25217);
			}
			server.list("joinTogethers").put(new JSONObject().put("tId", r.get("tId")).put("uId", r.get("uId"))
					.put("contact", r.get("contact")));
			return MuseumServer.SUCCESS;
		});
		server.on("/api/together/exitTogether", r -> {
			if (!loggedIn(server, r)) {
				return MuseumServer.error(RelicsCalls.NOT_LOGGED_IN);
			}
			int i = member(server, r.get("tId"), r.get("uId"));
			if (i >= 0) {
				server.list("joinTogethers").remove(i);
			}
			return MuseumServer.SUCCESS;
		});
		// a trip and its members
		server.on("/api/together/deleteTogether", r -> {
			JSONArray trips = server.list("togethers");
			for (int i = trips.length() - 1; i >= 0; i--) {
				if (trips.getJSONObject(i).getString("id").equals(r.get("id"))) {
					trips.remove(i);
				}
			}
			JSONArray joins = server.list("joinTogethers");
			for (int i = joins.length() - 1; i >= 0; i--) {
				if (joins.getJSONObject(i).getString("tId").equals(r.get("id"))) {
					joins.remove(i);
				}
			}
			return MuseumServer.SUCCESS;
		});
	}

	/** A trip as the app reads it; joinNum is null while nobody has joined. */
	private static JSONObject trip(MuseumServer server, JSONObject t) throws JSONException {
		int joined = 0;
		for (int i = 0; i < server.list("joinTogethers").length(); i++) {
			if (server.list("joinTogethers").getJSONObject(i).getString("tId").equals(t.getString("id"))) {
				joined++;
			}
		}
		return new JSONObject().put("id", t.getString("id")).put("mId", t.getString("mId")).put("name", t.getString("name"))
				.put("contact", t.getString("contact")).put("startDate", t.getString("startDate"))
				.put("address", t.getString("address")).put("joinNum", joined == 0 ? JSONObject.NULL : joined)
				.put("user", server.user(t.getString("uId")));
	}

	private static List<JSONObject> newestFirst(MuseumServer server) throws JSONException {
		List<JSONObject> trips = new ArrayList<JSONObject>();
		for (int i = server.list("togethers").length() - 1; i >= 0; i--) {
			trips.add(server.list("togethers").getJSONObject(i));
		}
		return trips;
	}

	private static JSONObject find(MuseumServer server, String id) throws JSONException {
		for (JSONObject t : newestFirst(server)) {
			if (t.getString("id").equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The index of the user's membership of the trip in joinTogethers, or -1. */
	private static int member(MuseumServer server, String tId, String uId) throws JSONException {
		for (int i = 0; i < server.list("joinTogethers").length(); i++) {
			JSONObject join = server.list("joinTogethers").getJSONObject(i);
			if (join.getString("tId").equals(tId) && join.getString("uId").equals(uId)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean loggedIn(MuseumServer server, MuseumServer.Request r) throws JSONException {
		return r.get("uId") != null && server.user(r.get("uId")) != null;
	}

	/** A contact holds only digits and '-'. */
	private static boolean contact(String contact) {
		return contact != null && contact.matches("[0-9-]+");
	}

	/** The start time as stored ("yyyy-MM-dd HH:mm:ss"), or null when it is no date and time. */
	private static String startDate(String text) {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:m:s");
		in.setLenient(false);
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(text == null ? "" : text));
		} catch (ParseException e) {
			return null;
		}
	}

	/** The pageNum-th page of pageSize entries. */
	private static JSONArray page(JSONArray all, MuseumServer.Request r) throws JSONException {
		int size = r.getInt("pageSize");
		int from = (r.getInt("pageNum") - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(from + size, all.length()); i++) {
			page.put(all.get(i));
		}
		return page;
	}
}
