/* Stand-in server calls of the picture screens: the museum's pictures. */
package museumserver;

import org.json.JSONArray;
import org.json.JSONObject;

class PicturesCalls {

	static void register(final MuseumServer server) {
		// the pictures of one museum
		server.on("/api/pictures/getPicturesBymId", r -> {
			JSONArray pictures = new JSONArray();
			for (int i = 0; i < server.list("pictures").length(); i++) {
				JSONObject picture = server.list("pictures").getJSONObject(i);
				if (picture.getString("mId").equals(r.get("mId"))) {
					pictures.put(picture);
				}
			}
			return new JSONObject().put("pictures", pictures).toString();
		});
	}
}
