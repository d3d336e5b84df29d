/*
 * Helpers for a signed HTTP call: getBeforeSign joins parameters in sorted key order, byte2hex
 * renders bytes as uppercase hex, getResult POSTs a body and returns the response text, and
 * isTopRequest tests a string against a letter-dot pattern. None keep state, so they can be called
 * in any order.
 */
package com.milavan.sdk.common.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopUtil {
	public static String byte2hex(byte[] bytes) {
		StringBuffer sign = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps the signed byte to 0..255; single digits get a leading zero,
			// so {0x0A, (byte)0xFF} becomes "0AFF".
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				sign.append("0").append(hex);
			} else {
				sign.append(hex);
			}
		}
		return sign.toString().toUpperCase();
	}

    public static StringBuffer getBeforeSign(TreeMap<String, String> paramsMap, StringBuffer sb) {
        /**
         * 第一步：检查参数是否为空
         */
        if (paramsMap == null) {
            // A null map returns null and leaves sb untouched; otherwise sb must be non-null and
            // is appended to and returned.
            return null;
        }
        /**
         * 第二步：把所有参数名和参数值串在一起
         */
        Map<String, String> sortedParams = new TreeMap<String, String>();
        sortedParams.putAll(paramsMap);
        Set<String> entrys = sortedParams.keySet();

        for (String key : entrys) {
            // Keys follow ascending natural String order with no separators, so {b=2, a=1} appends
            // "a1b2"; a null value appends "null".
            sb.append(key).append(String.valueOf(paramsMap.get(key)));
        }
        return sb;
    }

    public static String getResult(String url, String param) {
    	/**
         * 第三步：使用post发送请求并获取返回数据
         */
		HttpURLConnection urlConn = null;
        String result = null;
        try {
            URL postUrl = new URL(url);
            urlConn = (HttpURLConnection) postUrl.openConnection();
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setUseCaches(false);
            urlConn.connect();
            DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
            String content = param;
            // The parameter string is sent as the raw UTF-8 request body.
            out.write(content.getBytes("utf-8"));
            out.flush();
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "utf-8"));
            String line;
            StringBuffer tmpStr = new StringBuffer();
            // readLine drops line breaks, so a multi-line response is joined into one line.
            while ((line = reader.readLine()) != null) {
                tmpStr.append(line);
            }
            reader.close();
            result = tmpStr.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including an error HTTP status raised when opening the input
            // stream, yields null; the finally block still disconnects.
            return null;
        } finally {
			if (urlConn != null) {
				urlConn.disconnect();
				urlConn = null;
			}
		}
        return result;
    }

    public static boolean isTopRequest(String enter) {
        // find() succeeds on any substring with a letter followed by one or more dots, so "a.b"
        // and "x." match while "abc" and ".b" do not.
        String pattern = "[a-zA-Z]\\.+[a-zA-Z]*";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(enter);
        if (m.find()) {
            return true;
        }
        return false;
    }
}
