/*
 * Stand-in server calls of the building and relic screens: buildings, boutiques, relics (by id,
 * by code, lists by building, hall or museum and type, groups by type, halls), praise, collect,
 * and the comments of a relic.
 */
package museumserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class RelicsCalls {
	static final int NOT_FOUND = 20001;
	static final int NOT_LOGGED_IN = 25213;
	static final int ALREADY_COLLECTED = 20002;

	static void register(final MuseumServer server) {
		server.on("/api/building/searchBuildingByBid", r -> {
			JSONObject building = find(server.list("buildings"), "id", r.get("id"));
			return building == null ? MuseumServer.error(NOT_FOUND) : new JSONObject().put("building", building).toString();
		});
		server.on("/api/boutique/searchBoutiqueByMId", r -> {
			JSONArray boutiques = new JSONArray();
			for (int i = 0; i < server.list("boutiques").length(); i++) {
				JSONObject boutique = server.list("boutiques").getJSONObject(i);
				JSONObject product = new JSONObject(find(server.list("showProducts"), "id", boutique.getString("showProductId")).toString());
				if (String.valueOf(product.getInt("mId")).equals(r.get("mId"))) {
					product.put("twoDimensionalCode", product.get("coding")).put("longitude", JSONObject.NULL).put("latitude", JSONObject.NULL);
					boutiques.put(new JSONObject().put("id", boutique.getString("id")).put("showProduct", product));
				}
			}
			return new JSONObject().put("Boutiques", boutiques).toString();
		});
		server.on("/api/showProduct/searchShowProductById", r -> {
			JSONObject product = find(server.list("showProducts"), "id", r.get("id"));
			return product == null ? MuseumServer.error(NOT_FOUND) : new JSONObject().put("showProduct", product).toString();
		});
		// a code that matches no relic is answered with a null showProduct
		server.on("/api/showProduct/searchShowProductByCoding", r -> {
			JSONObject product = null;
			for (JSONObject p : products(server, null, null, null, r.get("mId"))) {
				if (Integer.parseInt(p.getString("coding")) == r.getInt("coding")) {
					product = p;
				}
			}
			return new JSONObject().put("showProduct", product == null ? JSONObject.NULL : product).toString();
		});
		server.on("/api/showProduct/searchShowProductsByBuildingIdAndSptId",
				r -> page(products(server, r.get("buildingId"), null, r.get("sptId"), r.get("mId")), r));
		server.on("/api/showProduct/searchShowProductBySidAndSptId",
				r -> page(products(server, null, r.get("sId"), r.get("sptId"), null), r));
		server.on("/api/showProduct/searchShowProductByType",
				r -> page(products(server, null, null, r.get("sptId"), r.get("mId")), r));
		server.on("/api/showProduct/searchShowProductInfoByBid",
				r -> new JSONObject().put("list", groups(server, r.get("bId"), null, r.get("mId"), r.getInt("num"))).toString());
		server.on("/api/showProduct/searchShowProductInfoByMid",
				r -> new JSONObject().put("list", groups(server, null, null, r.get("mId"), r.getInt("num"))).toString());
		// each hall of the building: [its groups of relics by type, the hall]
		server.on("/api/showProduct/searchShowProductAndTypeAndShowHallByBid", r -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < server.list("showHalls").length(); i++) {
				JSONObject hall = server.list("showHalls").getJSONObject(i);
				if (hall.getString("buildingId").equals(r.get("bId")) && hall.getString("mId").equals(r.get("mId"))) {
					list.put(new JSONArray().put(groups(server, null, hall.getString("id"), r.get("mId"), r.getInt("num"))).put(hall));
				}
			}
			return new JSONObject().put("list", list).toString();
		});
		server.on("/api/showProduct/addPraise", r -> {
			JSONObject product = find(server.list("showProducts"), "id", r.get("id"));
			if (product == null) {
				return MuseumServer.error(NOT_FOUND);
			}
			count(product, "praiseCount", 1);
			return MuseumServer.SUCCESS;
		});
		server.on("/api/showProduct/addCollect", r -> {
			JSONObject product = find(server.list("showProducts"), "id", r.get("id"));
			if (server.user(r.get("uId")) == null) {
				return MuseumServer.error(NOT_LOGGED_IN);
			}
			if (product == null) {
				return MuseumServer.error(NOT_FOUND);
			}
			for (int i = 0; i < server.list("collects").length(); i++) {
				JSONObject collect = server.list("collects").getJSONObject(i);
				if (collect.getInt("id") == product.getInt("id") && String.valueOf(collect.getInt("uId")).equals(r.get("uId"))) {
					// a second collect takes the first back, and is answered as a refusal
					server.list("collects").remove(i);
					count(product, "collectCount", -1);
					return MuseumServer.error(ALREADY_COLLECTED);
				}
			}
			server.list("collects").put(new JSONObject().put("id", product.getInt("id")).put("uId", r.getInt("uId")));
			count(product, "collectCount", 1);
			return MuseumServer.SUCCESS;
		});
		server.on("/api/comment/insertComment", r -> {
			JSONObject product = find(server.list("showProducts"), "id", r.get("sId"));
			if (server.user(r.get("uId")) == null) {
				return MuseumServer.error(NOT_LOGGED_IN);
			}
			if (product == null) {
				return MuseumServer.error(NOT_FOUND);
			}
			JSONArray comments = server.list("comments");
			int id = comments.length() == 0 ? 1 : comments.getJSONObject(comments.length() - 1).getInt("id") + 1;
			comments.put(new JSONObject().put("id", id).put("sId", product.getInt("id")).put("uId", r.getInt("uId"))
					.put("message", r.get("message")).put("commentDate", r.get("commentDate")));
			count(product, "commentCount", 1);
			return MuseumServer.SUCCESS;
		});
		// the comments of one relic, newest first, each with its user
		server.on("/api/comment/searchComments", r -> {
			JSONArray all = new JSONArray();
			for (int i = server.list("comments").length() - 1; i >= 0; i--) {
				JSONObject comment = server.list("comments").getJSONObject(i);
				if (String.valueOf(comment.getInt("sId")).equals(r.get("sId"))) {
					JSONObject user = server.user(String.valueOf(comment.getInt("uId")));
					all.put(new JSONObject(comment.toString()).put("user", new JSONObject().put("id", String.valueOf(user.getInt("id")))
							.put("name", user.get("name")).put("nickName", user.get("nickName")).put("picture", user.get("picture"))));
				}
			}
			return new JSONObject().put("comments", slice(all, r.getInt("pageSize"), r.getInt("pageNum"))).toString();
		});
	}

	/** The item of list whose key, as text, is value; or null. */
	static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).get(key).toString().equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	/** The relics, in id order, that match each filter given (building, hall, type, museum). */
	static List<JSONObject> products(MuseumServer server, String buildingId, String hallId, String typeId, String museumId)
			throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < server.list("showProducts").length(); i++) {
			JSONObject p = server.list("showProducts").getJSONObject(i);
			JSONObject hall = find(server.list("showHalls"), "id", String.valueOf(p.getInt("sId")));
			if ((buildingId == null || hall != null && hall.getString("buildingId").equals(buildingId))
					&& (hallId == null || String.valueOf(p.getInt("sId")).equals(hallId))
					&& (typeId == null || String.valueOf(p.getInt("sptId")).equals(typeId))
					&& (museumId == null || String.valueOf(p.getInt("mId")).equals(museumId))) {
				out.add(p);
			}
		}
		return out;
	}

	/** One page (pageSize, pageNum from 1) of the relics. */
	static String page(List<JSONObject> products, MuseumServer.Request r) throws JSONException {
		return new JSONObject().put("showProducts", slice(new JSONArray(products), r.getInt("pageSize"), r.getInt("pageNum"))).toString();
	}

	static JSONArray slice(JSONArray all, int pageSize, int pageNum) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = (pageNum - 1) * pageSize; i < Math.min(all.length(), pageNum * pageSize); i++) {
			out.put(all.get(i));
		}
		return out;
	}

	/** For each product type with relics in the building, the hall or the museum: its first num relics and the type. */
	static JSONArray groups(MuseumServer server, String buildingId, String hallId, String museumId, int num) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < server.list("showProductTypes").length(); i++) {
			JSONObject type = server.list("showProductTypes").getJSONObject(i);
			List<JSONObject> products = products(server, buildingId, hallId, String.valueOf(type.getInt("id")), museumId);
			if (!products.isEmpty()) {
				list.put(new JSONObject().put("showProduct", slice(new JSONArray(products), num, 1)).put("showProductType", type));
			}
		}
		return list;
	}

	static void count(JSONObject product, String key, int change) throws JSONException {
		JSONObject statis = product.getJSONObject("showProductStatis");
		statis.put(key, statis.getInt(key) + change);
	}
}
