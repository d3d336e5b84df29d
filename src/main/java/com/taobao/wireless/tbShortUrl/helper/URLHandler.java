/*
 * Turns a long URL into a short path and back, using the rules in EncodeEntity and DecodeEntity.
 * Both directions read regex groups or a query parameter, convert numeric ids with Convert64Util
 * and fill the rule's format string. Decoding also reattaches the short URL's query string.
 * getAppendParamURL and getAllParamURL rebuild query strings from URLParseUtil.getURLParams.
 */
package com.taobao.wireless.tbShortUrl.helper;

import com.taobao.wireless.tbShortUrl.entity.DecodeEntity;
import com.taobao.wireless.tbShortUrl.entity.EncodeEntity;
import com.taobao.wireless.tbShortUrl.util.Convert64Util;
import com.taobao.wireless.tbShortUrl.util.URLParseUtil;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * 编码解码工具类
 */
public class URLHandler {

	/**
	 * url解码
	 * @param decode
	 * @param url
	 * @return
	 */
	public static String decodeURL(DecodeEntity decode, String url) {
		// 分析url参数
		if ("pattern".equals(decode.getType())) {
			Matcher matcher = decode.getMatchPattern().matcher(url);
			// Each idName entry names a group: "2N" copies group 2 as text, while "1" decodes
			// group 1 with Convert64Util. For /w/abc?x=1 with idName "1,2N", slot 0 gets the
			// decoded abc and slot 1 gets ?x=1, filling %1$s and %2$s.
			String[] idnames = decode.getIdName().split(",");
			// Slots start as empty strings, so unmatched or skipped groups print as nothing rather
			// than null.
			String[] paramvals = getBlankVals(idnames.length);
			if (matcher.find()) {
				int grounpCount = matcher.groupCount();
				// Only the first min(groupCount, idnames.length) entries are filled; any extra
				// entries stay empty.
				if (grounpCount > idnames.length)
					grounpCount = idnames.length;
				for (int i = 0; i < grounpCount; i++) {
					String item = idnames[i];
					int haveSub = item.indexOf("N");
					if (haveSub >= 0) {
						int nameidnex = Integer.parseInt(item.substring(0, haveSub));
						if (matcher.group(nameidnex) != null)
							paramvals[i] = matcher.group(nameidnex);
					} else {
						if (idnames[i] != null)
							paramvals[i] = String.valueOf(Convert64Util.decode(matcher.group(Integer.parseInt(idnames[i]))));
					}
				}
			}
			// This runs even when find() fails, producing the format with empty slots.
			String longurl = String.format(decode.getStringformat(), paramvals);
			String uappend = getAppendParams(url);
			if (uappend != null && uappend != "") {
				// If the query text is already in the rebuilt URL, as in the /w/abc?x=1 example,
				// it is not added twice.
				if (longurl.indexOf(uappend) >= 0)
					return longurl;
				if (longurl.indexOf("?") >= 0) {
					longurl += "&" + uappend;
				} else
					longurl += "?" + uappend;
			}
			return longurl;
		} else if ("id".equals(decode.getType())) {
			String idname = decode.getIdName();
			Map<String, String> params = URLParseUtil.getURLParams(url);
			// The parameter must be present and a decimal long, or parseLong throws
			// NumberFormatException. The value is formatted as given, not converted.
			Long idvals = Long.parseLong(params.get(idname));
			String longurl = String.format(decode.getStringformat(), idvals);
			return longurl;
		} else {
			return url;
		}
	}

	/**
	 * 获取空参数
	 * @param lenght
	 * @return
	 */
	private static String[] getBlankVals(int lenght) {
		String vals[] = new String[lenght];
		for (int i = 0; i < vals.length; i++) {
			vals[i] = "";
		}
		return vals;
	}

	/**
	 * 将长链的参数转换为键值对的形式
	 * @param eme
	 * @param url
	 * @return
	 */
	public static String getAppendParamURL(EncodeEntity eme, String url) {
		if (eme.getParamkeys() == null || eme.getParamkeys().length == 0)
			return null;
		Map<String, String> params = URLParseUtil.getURLParams(url);
		StringBuffer buffer = new StringBuffer();
		for (String key : eme.getParamkeys()) {
			if (params.get(key) != null) {
				buffer.append(key);
				buffer.append("=");
				buffer.append(params.get(key));
				buffer.append("&");
			}
		}
		if (buffer.length() > 0) {
			// Drops the trailing ampersand, so for keys {ut_sk} and a URL with ut_sk=7 the result
			// is ut_sk=7.
			return buffer.substring(0, buffer.length() - 1);
		}
		return null;
	}

	/**
	 * 获取全部的参数
	 * @param eme
	 * @param url
	 * @return
	 */
	public static String getAllParamURL(EncodeEntity eme, String url) {
		if (url == null || url == "")
			return null;
		Map<String, String> params = URLParseUtil.getURLParams(url);
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			// The id parameter is left out, compared without regard to case.
			if (key.equalsIgnoreCase(eme.getIdName()))
				continue;
			buffer.append(key);
			buffer.append("=");
			buffer.append(params.get(key));
			buffer.append("&");
		}
		if (buffer.length() > 0) {
			return buffer.substring(0, buffer.length() - 1);
		}
		return null;
	}

	/**
	 * url编码
	 * @param encode
	 * @param url
	 * @return
	 */
	public static String encodeURL(EncodeEntity encode, String url) {
		String shortUrl = null;
		if ("pattern".equals(encode.getType())) {
			Matcher matcher = encode.getMatchPattern().matcher(url);
			// Without a match, shortUrl stays null and is returned.
			if (matcher.find()) {
				String[] idnames = encode.getIdName().split(",");
				String[] paramvals = getBlankVals(idnames.length);
				int grounpCount = matcher.groupCount();
				if (grounpCount > idnames.length)
					grounpCount = idnames.length;
				for (int i = 0; i < grounpCount; i++) {
					String item = idnames[i];
					int nameidnex = item.indexOf("N");
					if (nameidnex >= 0) {
						int groupindex = Integer.parseInt(item.substring(0, nameidnex));
						if (matcher.group(groupindex) != null)
							paramvals[i] = matcher.group(groupindex);
					} else {
						if (idnames[i] != null)
							paramvals[i] = Convert64Util.encode(Long.valueOf(matcher.group(Integer.parseInt(idnames[i]))));
					}
				}
				shortUrl = String.format(encode.getStringformat(), paramvals);
			}
		} else if ("id".equals(encode.getType())) {
			String idname = encode.getIdName();
			Map<String, String> params = URLParseUtil.getURLParams(url);
			String idvals = params.get(idname);
			if (idvals == null || idvals == "")
				return null;
			// Long.valueOf throws NumberFormatException when the parameter is not a decimal
			// number.
			idvals = Convert64Util.encode(Long.valueOf(idvals));
			shortUrl = String.format(encode.getStringformat(), idvals);
		}
		return shortUrl;
	}

	/**
	 * 获取url解码后面的参数
	 * @param longurl
	 * @return
	 */
	private static String getAppendParams(String longurl) {
		if (longurl == null || longurl == "")
			return null;
		int index = longurl.indexOf("?");
		if (index < 0)
			return null;
		// Returns everything after the first question mark, including any fragment.
		return longurl.substring(index + 1);
	}
}
