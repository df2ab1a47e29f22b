/* Stand-in server calls of the home screen and the side menu: scrolling message, weather, feedback. */
package museumserver;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeCalls {

	static void register(final MuseumServer server) {
		server.on("/api/scrollingMessage/searchScrollingMessageBymId", r -> {
			JSONObject reply = new JSONObject();
			for (int i = 0; i < server.list("scrollingMessages").length(); i++) {
				JSONObject message = server.list("scrollingMessages").getJSONObject(i);
				if (message.getString("mid").equals(r.get("mid"))) {
					reply.put("scrollingMessage", message);
				}
			}
			return reply.toString();
		});
		// the weather API: today and the next days for one city
		server.on("/telematics/v3/weather", r -> {
			JSONObject city = server.data.getJSONObject("weather").optJSONObject(r.get("location"));
			if (city == null) {
				return "{\"error\":-3,\"status\":\"No result available\"}";
			}
			JSONObject result = new JSONObject().put("currentCity", r.get("location")).put("weather_data", city.getJSONArray("weather_data"));
			return new JSONObject().put("error", 0).put("status", "success").put("date", city.getString("date"))
					.put("results", new JSONArray().put(result)).toString();
		});
		server.on("/api/feedback/insertFeedback", r -> {
			if (r.get("uId") == null || r.get("uId").isEmpty()) {
				return MuseumServer.error(23002);
			}
			server.list("feedbacks").put(new JSONObject().put("uId", r.get("uId")).put("email", r.get("email")).put("content", r.get("content")));
			return MuseumServer.SUCCESS;
		});
	}
}
