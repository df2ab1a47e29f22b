/*
 * Stand-in for afinal's FinalHttp: GET and POST over HttpURLConnection on a background thread,
 * with the UTF-8 response body handed to an AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Runs each request on a shared pool of daemon threads, reading the timeout at call time.
 * Non-ASCII URL characters are percent-encoded, and an AjaxParams body is sent at a fixed length.
 * A 2xx status gives onSuccess the UTF-8 body on the main thread. Any other status gives onFailure
 * that status, and an IOException or RuntimeException gives it 0.
 */
public class FinalHttp {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});

	/** Connect and read timeout in milliseconds. */
	private int timeout = 30000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		send("GET", url, null, callBack);
	}

	/** POST with an empty body. */
	public void post(String url, AjaxCallBack<String> callBack) {
		send("POST", url, new AjaxParams(), callBack);
	}

	/** POST with a form body, or a multipart body when the params hold a file. */
	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send("POST", url, params, callBack);
	}

	private void send(final String method, final String url, final AjaxParams params,
			final AjaxCallBack<String> callBack) {
		final int timeout = this.timeout;
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
				try {
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method);
					if (params != null) {
						writeBody(conn, params);
					}
					final int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					final String body = in == null ? "" : readText(in);
					if (status >= 200 && status < 300) {
						main.post(() -> callBack.onSuccess(body));
					} else {
						final String message = conn.getResponseMessage();
						final IOException error = new IOException(
								"HTTP " + status + " " + message + " for " + url);
						main.post(() -> callBack.onFailure(error, status, message));
					}
				} finally {
					conn.disconnect();
				}
			} catch (IOException | RuntimeException e) {
				main.post(() -> callBack.onFailure(e, 0, e.toString()));
			}
		});
	}

	private static void writeBody(HttpURLConnection conn, AjaxParams params) throws IOException {
		byte[] body = params.body();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", params.contentType());
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	/** Percent-encodes (as UTF-8) the characters outside ASCII, as the platform's HTTP stack does. */
	private static String ascii(String url) throws IOException {
		StringBuilder out = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c < 128) {
				out.append(c);
			} else {
				for (byte b : String.valueOf(c).getBytes("UTF-8")) {
					out.append(String.format("%%%02X", b & 0xff));
				}
			}
		}
		return out.toString();
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
