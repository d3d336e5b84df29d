package com.taobao.wireless.tbShortUrl.helper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the short-URL services to encode or decode a URL: a GET of the service address with the
 * URL as parameter "url"; the answer is the reply body (JSON), or null on any failure. The
 * addresses are settings; with none set, nothing is asked and the answer is null.
 */
public class HttpHelper {
	public static String encodeServerUrl;
	public static String decodeServerUrl;
	public static String oriEncodeServerUrl;
	public static String oriDecodeServerUrl;
	public static int timeoutMillis = 3000;

	public static String encodeByRemoteServer(String srcUrl) {
		return get(encodeServerUrl, srcUrl);
	}

	public static String decodeByRemoteServer(String srcUrl) {
		return get(decodeServerUrl, srcUrl);
	}

	public static String encodeByOriRemoteServer(String srcUrl) {
		return get(oriEncodeServerUrl, srcUrl);
	}

	public static String decodeByOriRemoteServer(String srcUrl) {
		return get(oriDecodeServerUrl, srcUrl);
	}

	private static String get(String server, String srcUrl) {
		if (server == null || server.length() == 0 || srcUrl == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			String address = server + (server.indexOf('?') >= 0 ? "&" : "?") + "url=" + URLEncoder.encode(srcUrl, "UTF-8");
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("http-action:", "request to " + server + " failed: " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
