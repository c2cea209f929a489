package com.elvetra.cardgame.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET helpers.
 */
public class HttpUtils {
	/**
	 * Milliseconds, applied to connecting and to reading each.
	 */
	static final int TIMEOUT = 10000;

	/**
	 * The body of a GET of the url, read as UTF-8; a status other than 2xx is an IOException.
	 */
	public static String download(String url) throws IOException {
		HttpURLConnection connection = open(url);
		try {
			return readText(connection.getInputStream());
		} finally {
			// Runs on read failure too.
			connection.disconnect();
		}
	}

	/**
	 * The whole stream as UTF-8 text; the stream is closed.
	 */
	public static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// Closed even when reading fails.
			in.close();
		}
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("GET");
		// getResponseCode sends the request.
		int code = connection.getResponseCode();
		if (code < 200 || code >= 300) {
			// The caller never gets this connection, so it is closed here.
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return connection;
	}
}
