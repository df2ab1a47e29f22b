/* Stand-in server calls of the news, museum overview and account screens: activities by museum, museum by id, external login, favourites by user. */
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
				user = new JSONObject().put("id", id).put(field, r.get(field)).put("name", r.get("nickName"));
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
	}
}
