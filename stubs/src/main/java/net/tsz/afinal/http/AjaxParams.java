/* Stand-in for afinal's AjaxParams: the text and file parameters of a FinalHttp POST (one value per key). */
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private final Map<String, String> texts = new LinkedHashMap<String, String>();
	private final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();
	private final String boundary = "----AjaxParams" + Long.toHexString(System.nanoTime());

	/** A file or stream sent as one part of a multipart body. */
	private static class FilePart {
		final InputStream stream;
		final String fileName;
		final String contentType;

		FilePart(InputStream stream, String fileName, String contentType) {
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}

	/** A null key or value is left out. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			texts.put(key, value);
		}
	}

	/** Opens the file now, so a missing file fails here. */
	public void put(String key, File file) throws FileNotFoundException {
		put(key, new FileInputStream(file), file.getName(), "application/octet-stream");
	}

	public void put(String key, InputStream stream, String fileName, String contentType) {
		if (key != null && stream != null) {
			files.put(key, new FilePart(stream, fileName, contentType));
		}
	}

	/** The text parameters in URL-encoded form: key=value&key2=value2. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : texts.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	/** Used by FinalHttp: the Content-Type of {@link #body()}. */
	public String contentType() {
		if (files.isEmpty()) {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		return "multipart/form-data; boundary=" + boundary;
	}

	/**
	 * Used by FinalHttp: the request body, a form body when there is no file, else a multipart
	 * body with each text part and each file part. Reads and closes the file streams.
	 */
	public byte[] body() throws IOException {
		if (files.isEmpty()) {
			return toString().getBytes(StandardCharsets.UTF_8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : texts.entrySet()) {
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n");
		}
		for (Map.Entry<String, FilePart> e : files.entrySet()) {
			FilePart part = e.getValue();
			String type = part.contentType != null ? part.contentType : "application/octet-stream";
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + part.fileName + "\"\r\n"
					+ "Content-Type: " + type + "\r\n\r\n");
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = part.stream.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				part.stream.close();
			}
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
