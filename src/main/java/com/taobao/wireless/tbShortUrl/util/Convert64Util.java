package com.taobao.wireless.tbShortUrl.util;

/**
 * Writes ids in base 64 with URL-safe digits (0-9, a-z, A-Z, '-', '_') and reads them back.
 */
public class Convert64Util {
	private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_";

	public static String encode(Long value) {
		long v = value;
		if (v < 0) {
			throw new IllegalArgumentException("negative id: " + v);
		}
		if (v == 0) {
			return "0";
		}
		StringBuilder sb = new StringBuilder();
		while (v > 0) {
			sb.append(DIGITS.charAt((int) (v & 63)));
			v >>>= 6;
		}
		return sb.reverse().toString();
	}

	public static long decode(String text) {
		long v = 0;
		for (int i = 0; i < text.length(); i++) {
			int d = DIGITS.indexOf(text.charAt(i));
			if (d < 0) {
				throw new IllegalArgumentException("not a base-64 id: " + text);
			}
			v = (v << 6) | d;
		}
		return v;
	}
}
