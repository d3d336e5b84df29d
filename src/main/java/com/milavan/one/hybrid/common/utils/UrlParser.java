/*
 * Turns an intent string into a CNHbridIntent with a url and a data map. The input is first tried
 * as a JSON object with url and data fields, and otherwise treated as a url with a query string.
 * Query strings are split on the first question mark, then on ampersands, and then on equals
 * signs.
 */
package com.milavan.one.hybrid.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.model.CNHbridIntent;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {

    private static final String TAG = "UrlParser";

    /**
     * The parameter must be non-null because trim is called first; an empty or whitespace-only
     * string returns an intent with no fields set.
     */
    public static CNHbridIntent parseIntentParam(String param) {
        CNHbridIntent intent = new CNHbridIntent();
        param = param.trim();
        if (TextUtils.isEmpty(param)) {
            return intent;
        }

        if (isJsonFormat(param)) { // json格式解析
            return parseJSONRequest(intent, param);
        } else { //字符串或者url解析
            return parseStrRequest(intent, param);
        }
    }

    //url型解析，截取url和参数
    private static CNHbridIntent parseStrRequest(CNHbridIntent intent, String param) {
        // For example, page.html?a=1&b gives url page.html and data {a=1, b=}; without a question
        // mark the whole string becomes the url and data is left unset.
        String[] split = param.split("[?]");
        if (split.length > 1) {
            intent.url = split[0];
            // The whole string is passed, because parseURLRequest cuts out the query part itself.
            intent.data = parseURLRequest(param);
        } else {
            intent.url = split[0];
        }
        return intent;
    }

    //json型解析
    private static CNHbridIntent parseJSONRequest(CNHbridIntent intent, String json) {
        try {
            JSONObject requestParam = JSON.parseObject(json);
            String dataUrl = requestParam.getString("url");
            // data may be a JSON object or a string holding one; getString yields its text, which
            // is parsed into the map; if data is missing, the loop below throws and the catch logs
            // it.
            Map dataMap = (Map) JSONObject.parse(requestParam.getString("data"));
            if (!TextUtils.isEmpty(dataUrl)) {
                intent.url = dataUrl;
            }
            // 对json数组属性进行处理
            intent.data = dataMap;
            // Array values are joined with commas in place, so [a,b] becomes a,b and an empty
            // array becomes an empty string.
            for (Map.Entry item : intent.data.entrySet()) {
                if (item.getValue() instanceof JSONArray) {
                    StringBuilder sb = new StringBuilder();
                    JSONArray jsonArray = (JSONArray) item.getValue();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        sb.append(",");
                        sb.append(jsonArray.getString(i));
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.deleteCharAt(0);
                    }
                    intent.data.put((String) item.getKey(), sb.toString());
                }
            }

            System.out.println(intent.data);
        } catch (Exception e) {
            // On failure the intent is still returned, with whatever fields had been set before
            // the exception.
            Log.e(TAG, e.getMessage());
        }

        return intent;
    }

    //将url中参数切割成map并返回
    public static Map<String, String> parseURLRequest(String url) {
        Map<String, String> retMap = new HashMap<>();
        String truncateUrl = truncateUrlParam(url);
        if (truncateUrl == null) {
            return retMap;
        }
        String[] mapStrs = truncateUrl.split("[&]");
        for (String item : mapStrs) {
            String[] keyValueSplitor = item.split("[=]");
            if (keyValueSplitor.length > 1) {
                retMap.put(keyValueSplitor[0], keyValueSplitor[1]);
            } else {
                if (!TextUtils.isEmpty(keyValueSplitor[0])) {
                    retMap.put(keyValueSplitor[0], "");
                }

            }
        }
        return retMap;
    }

    //将url参数截取，如truncateUrlParam("xx/aa/bb.html?param=a&param2=b")返回param=a&param2=b
    private static String truncateUrlParam(String url) {
        url = url.trim();
        String[] split = url.split("[?]");
        // Returns only the text between the first question mark and the next one; null means there
        // is no query.
        if (url.length() > 1 && split.length > 1 && split[1] != null) {
            return split[1];
        }
        return null;
    }

    //将url参数截取，如truncateUrl("xx/aa/bb.html?param=a&param2=b")返回xx/aa/bb.html
    private static String truncateUrl(String url) {
        url = url.trim();
        String[] split = url.split("[?]");
        if (url.length() > 1 && split.length > 1 && split[0] != null) {
            return split[0];
        }

        return url;
    }

    //判断是否是json格式
    public static boolean isJsonFormat(String param) {
        try {
            JSONObject requestParam = JSON.parseObject(param);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
