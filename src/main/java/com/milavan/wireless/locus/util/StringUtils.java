package com.milavan.wireless.locus.util;

public class StringUtils {
	/**
	 * 是否blank，即null或""或" "
	 * @param string 要判断的值
	 * @return 是否blank
	 */
	public static boolean isBlank(String string) {
		// Also true for whitespace-only strings.
		return (string == null) || ("".equalsIgnoreCase(string.trim()));
	}
}
