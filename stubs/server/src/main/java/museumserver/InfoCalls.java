/* Stand-in server calls of the news, museum overview and account screens: activities by museum, museum by id, external login, a user's collected relics. */
package museumserver;

import org.json.JSONArray;
import org.json.JSONObject;

class InfoCalls {
	/** The id field the external login sends for each platform. */
	private static final String[] LOGIN_IDS = { "qqWeiBoId", "weChatId", "sinaWeiBoId", "qqId" };
	/** The keys the app reads from a user, each "" unless the user holds it. */
	private static final String[] USER_KEYS = { "name", "address", "nickName", "email", "picture", "qq", "qqId", "weChat", "weChatId",
			"sinaWeiBo", "sinaWeiBoId", "qqWeiBo", "qqWeiBoId", "yLocation", "createDate", "thirdCreateTime" };

	static void register(final MuseumServer server) {
		server.on("/api/activity/searchActivityByMid", r -> {
			JSONArray activities = new JSONArray();
			for (int i = 0; i < server.list("activities").length(); i++) {
				JSONObject activity = server.list("activities").getJSONObject(i);
				if (String.valueOf(activity.getInt("mId")).equals(r.get("mId"))) {
					activities.put(activity);
				}
			}
			return new JSONObject().put("activitys", activities).toString();
		});
		server.on("/api/museum/searchMuseumById", r -> {
			for (int i = 0; i < server.list("museums").length(); i++) {
				JSONObject museum = server.list("museums").getJSONObject(i);
				if (String.valueOf(museum.getInt("id")).equals(r.get("id"))) {
					return new JSONObject().put("museum", museum).toString();
				}
			}
			return MuseumServer.error(24001);
		});
		// finds the user with the platform id the request carries, or creates one
		server.on("/api/user/externalLogin", r -> {
			String field = null;
			for (String key : LOGIN_IDS) {
				if (r.get(key) != null && !r.get(key).isEmpty()) {
					field = key;
				}
			}
			if (field == null) {
				return MuseumServer.error(23002);
			}
			JSONObject user = null;
			JSONArray users = server.list("users");
			for (int i = 0; i < users.length(); i++) {
				if (r.get(field).equals(users.getJSONObject(i).optString(field))) {
					user = users.getJSONObject(i);
				}
			}
			if (user == null) {
				int id = 1;
				for (int i = 0; i < users.length(); i++) {
					id = Math.max(id, users.getJSONObject(i).getInt("id") + 1);
				}
				// a new user holds every key the app reads, as the data file's users do
				user = new JSONObject().put("id", id);
				for (String key : USER_KEYS) {
					user.put(key, "");
				}
				user.put(field, r.get(field)).put("name", r.get("nickName"));
				users.put(user);
			}
			for (String key : new String[] { "nickName", "picture" }) {
				if (r.get(key) != null && !r.get(key).isEmpty()) {
					user.put(key, r.get(key));
				}
			}
			JSONObject reply = new JSONObject().put("id", user.getInt("id")).put("company", JSONObject.NULL);
			for (String key : USER_KEYS) {
				reply.put(key, user.optString(key, ""));
			}
			return new JSONObject().put("user", reply).toString();
		});
		// the relics the user collected in the museum, grouped under their type's name
		server.on("/api/showProduct/searchShowProductByUidAndSptIdAndMid", r -> {
			JSONObject map = new JSONObject();
			for (int i = 0; i < server.list("collects").length(); i++) {
				JSONObject collect = server.list("collects").getJSONObject(i);
				JSONObject product = RelicsCalls.find(server.list("showProducts"), "id", collect.get("id").toString());
				if (String.valueOf(collect.getInt("uId")).equals(r.get("uId")) && product != null
						&& String.valueOf(product.getInt("mId")).equals(r.get("mId"))) {
					String type = RelicsCalls.find(server.list("showProductTypes"), "id", product.get("sptId").toString()).getString("name");
					if (!map.has(type)) {
						map.put(type, new JSONArray().put(new JSONObject().put("showProducts", new JSONArray())));
					}
					map.getJSONArray(type).getJSONObject(0).getJSONArray("showProducts").put(new JSONObject().put("id", product.getInt("id"))
							.put("pictures", product.get("pictures")).put("mainPicture", product.get("mainPicture")).put("thumbnails", product.get("thumbnails")));
				}
			}
			return new JSONObject().put("showProductMap", map).toString();
		});
	}
}
