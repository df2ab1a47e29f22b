/*
 * Stand-in for the museum's servers: the API hosts (port 8082), the file host (port 8084) and the
 * weather API. One HTTP server on 127.0.0.1 answers them all. The app reaches it through the JVM's
 * proxy settings (http.proxyHost/http.proxyPort), so each request arrives with its absolute URI and
 * is dispatched on its path. The data comes from museum.json, and files from the files/ tree, both
 * beside this server; writes change the data in memory, so later reads show them.
 */
package museumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuseumServer {
	/** Answers one call: the JSON text to send back. */
	public interface Call {
		String answer(Request request) throws JSONException;
	}

	/**
	 * One request: its path, and its parameters from the query string and a form or multipart
	 * body. A file part's bytes are in files and its file name in params, both under its name.
	 */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}

		public int getInt(String name) {
			return Integer.parseInt(params.get(name));
		}
	}

	private static MuseumServer running;

	private final HttpServer http;
	private final Map<String, Call> calls = new HashMap<String, Call>();
	/** The server's data, read from museum.json. */
	public JSONObject data;
	/** Files uploaded through the calls, served by their path. */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	/**
	 * Starts the server on the port given by http.proxyPort and (re)loads its data and calls, so
	 * each caller begins with the data file and the answers as they stand. Each Robolectric sandbox loads this class anew: the
	 * JVM-wide system properties hold the HttpServer that has the port, and a new one replaces it.
	 */
	public static synchronized MuseumServer start() throws IOException, JSONException {
		if (running == null || System.getProperties().get(MuseumServer.class.getName()) != running.http) {
			running = new MuseumServer(Integer.parseInt(System.getProperty("http.proxyPort")));
		}
		running.data = new JSONObject(read(MuseumServer.class.getResourceAsStream("/museum.json")));
		running.uploads.clear();
		// each area's calls, anew, so an answer a caller replaced is gone for the next one
		running.calls.clear();
		HomeCalls.register(running);
		TravelCalls.register(running);
		RelicsCalls.register(running);
		InfoCalls.register(running);
		PicturesCalls.register(running);
		TripsCalls.register(running);
		return running;
	}

	private MuseumServer(int port) throws IOException {
		HttpServer old = (HttpServer) System.getProperties().get(MuseumServer.class.getName());
		if (old != null) {
			old.stop(0);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		System.getProperties().put(MuseumServer.class.getName(), http);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Registers the answer to one path. */
	public void on(String path, Call call) {
		calls.put(path, call);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] reply;
		int status = 200;
		try {
			Call call = calls.get(path);
			if (call != null) {
				Request request = new Request(path);
				parse(exchange.getRequestURI().getRawQuery(), request.params);
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				byte[] body = readBytes(exchange.getRequestBody());
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					parse(new String(body, StandardCharsets.UTF_8), request.params);
				} else if (type != null && type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
				}
				synchronized (this) {
					reply = call.answer(request).getBytes(StandardCharsets.UTF_8);
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			} else if (uploads.containsKey(path)) {
				reply = uploads.get(path);
			} else {
				InputStream file = MuseumServer.class.getResourceAsStream("/files" + path);
				if (file == null) {
					status = 404;
					reply = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
				} else {
					reply = readBytes(file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) {
		// ISO-8859-1 keeps one char per byte, so a file part's bytes come back as they were sent
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
			if (end < 0 || !name.find()) {
				continue;
			}
			byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Matcher fileName = Pattern.compile("; filename=\"([^\"]*)\"").matcher(part.substring(0, end));
			if (fileName.find()) {
				request.files.put(name.group(1), value);
				request.params.put(name.group(1), fileName.group(1));
			} else {
				request.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static String read(InputStream in) throws IOException {
		return new String(readBytes(in), StandardCharsets.UTF_8);
	}

	/** The list under key in the data. */
	public JSONArray list(String key) throws JSONException {
		return data.getJSONArray(key);
	}

	/** The user with that id, or null. */
	public JSONObject user(String id) throws JSONException {
		for (int i = 0; i < list("users").length(); i++) {
			if (String.valueOf(list("users").getJSONObject(i).getInt("id")).equals(id)) {
				return list("users").getJSONObject(i);
			}
		}
		return null;
	}

	/** The error reply the app's managers test for. */
	public static String error(int code) {
		return "{\"errorCode\":" + code + "}";
	}

	public static final String SUCCESS = "{\"result\":\"success\"}";
}
