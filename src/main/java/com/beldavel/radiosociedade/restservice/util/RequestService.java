/*
 * Sends a GET, or a POST with a JSON body, over HttpURLConnection and reads the whole answer into
 * memory. get and post turn those bytes into UTF-8 text, while ImageLoader uses the raw bytes.
 */
package com.beldavel.radiosociedade.restservice.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls for background threads. Each returns the body, or null when the request
 * fails or the server answers with an error status.
 */
public class RequestService {

	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	public String get(String url) {
		return texto(baixa(url, null));
	}

	public String post(String url, String json) {
		return texto(baixa(url, json));
	}

	private static String texto(byte[] corpo) {
		return corpo == null ? null : new String(corpo, StandardCharsets.UTF_8);
	}

	/**
	 * The body's bytes, posting json when it isn't null; null on a failure or an error status.
	 */
	public byte[] baixa(String url, String json) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			// A non-null json switches the request to POST and writes the body, UTF-8 encoded,
			// before the status is read.
			if (json != null) {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
			}
			// Only 200 counts; any other status, even another 2xx, gives null without reading the
			// body.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				body.write(buf, 0, len);
			}
			in.close();
			return body.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, so the connection is released even after a failure.
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
