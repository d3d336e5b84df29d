/*
 * Turns a navigation string into a CNWXIntent holding a url and a data map. Input that parses as a
 * JSON object is read from its "url" and "data" fields; anything else is treated as url?query, and
 * the query is split into key/value pairs. isJsonFormat picks the branch by attempting a full
 * parse, so JSON input is parsed twice.
 */
package com.milavan.weex.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.weex.sdk.model.CNWXIntent;

import java.util.HashMap;
import java.util.Map;

/**
 * url 解析
 */
public class UrlParser {


	private static final String TAG = "UrlParser";


	/**
	 * 解析url跳转后面的包含url和参数的完整形式
	 *
	 * @param rawUrl
	 * @return
	 */
	public static CNWXIntent parseIntentParam(String rawUrl) {
		CNWXIntent model = new CNWXIntent();
		// rawUrl must be non-null, since it is trimmed before the emptiness check; a blank string
		// returns an empty CNWXIntent.
		rawUrl = rawUrl.trim();

		if(!TextUtils.isEmpty(rawUrl)){

			//解析参数，兼容json字符串格式和串联问号格式
			boolean isJson = isJsonFormat(rawUrl);
			if(isJson){
				model = parseJSONRequest(model, rawUrl);
			}else{
				model = parseStrRequest(model, rawUrl);
			}
		}
		return model;
	}

	/**
	 * 解析串联问号格式的url和参数
	 * @param model
	 * @param strRequest
	 * @return
	 */
	private static CNWXIntent parseStrRequest(CNWXIntent model, String strRequest) {
		// "a.js?x=1" gives url "a.js" and data {x=1}; without "?" only url is set and data keeps
		// CNWXIntent's default.
		String[] arrSplit = strRequest.split("[?]");
		if(arrSplit.length > 1){
			model.url = arrSplit[0];
			Map<String, String> paramMap = parseURLRequest(strRequest);
			model.data = paramMap;
		}else{
			model.url = arrSplit[0];
		}
		return model;
	}

	/**
	 * 解析json格式的url和参数，数组参数用","拼接
	 * @param model
	 * @param jsonStr
	 * @return
	 */
	private static CNWXIntent parseJSONRequest(CNWXIntent model, String jsonStr) {
		try {
			JSONObject jsonObject = JSON.parseObject(jsonStr);
			String url = jsonObject.getString("url");
			// getString turns the nested "data" value back into text, which is parsed again;
			// values may be strings, numbers or arrays despite the cast.
			Map<String,String> paramMap = (Map<String,String>) JSONObject.parse(jsonObject.getString("data"));
			if(!TextUtils.isEmpty(url)){
				model.url = url;
			}
			model.data = paramMap;
			// Arrays are flattened: ["a","b"] builds ",a,b", the leading comma is dropped giving
			// "a,b", and an empty array gives "". The put replaces the value of a key already
			// present.
			for (Map.Entry entry : model.data.entrySet()) {
				if (entry.getValue() instanceof JSONArray) {
					StringBuilder strBuilder = new StringBuilder();
					JSONArray jsonArray = (JSONArray) entry.getValue();
					for (int i = 0; i < jsonArray.size(); i++) {
						strBuilder.append(",").append(jsonArray.getString(i));
					}
					if (!TextUtils.isEmpty(strBuilder.toString())) {
						strBuilder.deleteCharAt(0);
					}
					model.data.put((String) entry.getKey(), strBuilder.toString());
				}
			}
			System.out.println(model.data);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		return model;
	}

	/**
	 * 解析出URL请求的参数
	 * @param URL
	 * @return
	 */
	public static Map<String, String> parseURLRequest(String URL){
		Map<String, String> mapRequest = new HashMap<String, String>();

		String strUrlParam = UrlParser.truncateUrlParam(URL);
		if (strUrlParam == null) {
			return mapRequest;
		}
		//每个键值为一组
		String[] arrSplit = null;

		// "a=1&b&c=" gives a=1, b="" and c="" (split drops the trailing empty part of "c=").
		// "a=1=2" keeps only 1. Values are not URL-decoded, and a repeated key keeps its last
		// value.
		arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit) {
			String[] arrSplitEqual = null;
			arrSplitEqual = strSplit.split("[=]");
			//解析出键值
			if (arrSplitEqual.length > 1) {
				//正确解析
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			} else {
				if (!TextUtils.isEmpty(arrSplitEqual[0])) {
					//只有参数没有值，值记为空串
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}


	/**
	 * 去掉url中的路径，留下请求参数部分
	 *
	 * @param strURL url地址
	 * @return url请求参数部分
	 */
	private static String truncateUrlParam(String strURL) {
		String strAllParam = null;
		strURL = strURL.trim();

		String[] arrSplit = strURL.split("[?]");
		// Only the text between the first and second "?" is returned, e.g. "a?x=1?y=2" gives
		// "x=1". null when there is no "?" or nothing follows it, since "a?" splits to ["a"].
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];
				}
			}
		}
		return strAllParam;
	}

	/**
	 * 去掉url中的参数部分，留下路径
	 * @param url
	 * @return
	 */
	private static String truncateUrl(String url) {
		// Returns the part before the first "?", or the trimmed input when there is none.
		String urlStr = url.trim();
		String[] arrSplit = urlStr.split("[?]");
		if(urlStr.length()>1){
			if (arrSplit.length > 1) {
				if (arrSplit[0] != null) {
					urlStr = arrSplit[0];
				}
			}
		}
		return urlStr;
	}

	/**
	 * 判断是否是json
	 * @param json
     * @return
     */
	public static boolean isJsonFormat(String json){
		try {
			// Any exception from parsing means "not JSON", e.g. "a.js?x=1" returns false.
			JSON.parseObject(json);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
