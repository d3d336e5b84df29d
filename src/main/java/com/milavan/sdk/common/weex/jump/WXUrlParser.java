/*
 * Converts the string forms used by Weex navigation and bridge calls into maps and request
 * objects. parseParams reads a loose object literal such as {a:1,b:"x"} by stripping braces and
 * quotes and splitting on commas and colons, without a JSON parser. parseURLRequest and
 * parseObjURLRequest split the query after "?" into key/value pairs. parseRequestParam and
 * parseNotifyRequestParam accept either a JSON object or a "name?query" string and fill
 * CNWXRequest (api, data) or CNWXNotify (eventName, data). isWeexUrl tells whether a URL names a
 * .js file, with or without a query.
 */
package com.milavan.sdk.common.weex.jump;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.model.CNWXNotify;
import com.milavan.sdk.common.weex.model.CNWXRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex帮助类
 *
 */

public class WXUrlParser {
    private static final String TAG = "WXUrlParamUtil";
    /**
     * 解析CNWXNavigator 的参数字符串为Map
     *
     * @param url
     * @return
     */
    public static Map<String,String> parseParams(String url) {
        // Null or empty input returns null rather than an empty map.
        if (TextUtils.isEmpty(url)){
            return null;
        }
        // The first and last characters are dropped as braces and every quote is removed, e.g.
        // {"a":"1","b":"x:y"} gives a:1,b:x:y and then {a=1, b=x:y}; the split limit of 2 keeps
        // later colons in the value, while a comma inside a value starts a new entry.
        String valueStr=url.substring(1,url.length()-1);
        valueStr=valueStr.replace("\"","");
        Map<String, String> map=new HashMap<>();
        String[] keyValuePair = valueStr.split(",");
        for (String paramstr : keyValuePair) {
            String[] keyValueArr = paramstr.split(":", 2);
            if (keyValueArr.length > 1) {
                map.put(keyValueArr[0],keyValueArr[1]);
            } else {
                if (!TextUtils.isEmpty(keyValueArr[0])) {
                    map.put(keyValueArr[0],"");
                }
            }
        }
        return map;
    }
    /**
     * 解析CNWXNavigator 的参数字符串到传入的Map中去
     *
     * @param url
     * @return
     */
    public static Map<String,String> parseParams(String url,Map<String,String> map) {
        // Unlike the one-argument form this splits without a limit, so b:x:y stores b=x. url must
        // be non-null. Both branches apply the same pair rule; the no-comma branch just skips the
        // outer split.
        String valueStr=url.substring(1,url.length()-1);
        valueStr=valueStr.replace("\"","");
        if (valueStr.contains(",")){
            String[] keyValuePair = valueStr.split(",");
            for (String paramstr : keyValuePair) {
                String[] keyValueArr = paramstr.split(":");
                if (keyValueArr.length > 1) {
                    map.put(keyValueArr[0], keyValueArr[1]);
                } else {
                    if (!TextUtils.isEmpty(keyValueArr[0])) {
                        map.put(keyValueArr[0], "");
                    }
                }
            }
        }else{
            String[] keyValueArr = valueStr.split(":");
            if (keyValueArr.length > 1) {
                map.put(keyValueArr[0], keyValueArr[1]);
            } else {
                if (!TextUtils.isEmpty(keyValueArr[0])) {
                    map.put(keyValueArr[0], "");
                }
            }
        }
        return map;
    }
    /**
     * 解析 Scheme URL 到request对象中去：string 的组合
     *
     * @param url
     * @return
     */
    public static Map<String,String> parseURLRequest(String url) {
        // Example: a.js?navtype=weex&t gives {navtype=weex, t=""}. Values are not URL-decoded,
        // text after a second "=" is dropped, and a query with no pairs returns an empty map.
        Map<String, String> map=new HashMap<>();

        String truncatedUrlParam = truncateUrlParam(url);
        if (truncatedUrlParam == null) {
            return map;
        }
        String[] keyValuePair = truncatedUrlParam.split("[&]");
        for (String paramstr : keyValuePair) {
            String[] keyValueArr = paramstr.split("[=]");
            if (keyValueArr.length > 1) {
                String value = keyValueArr[1];
                map.put(keyValueArr[0],value);
            } else {
                if (!TextUtils.isEmpty(keyValueArr[0])) {
                    map.put(keyValueArr[0],"");
                }
            }
        }
        return map;
    }
    /**
     * 解析 Scheme URL 到request对象中去：object 的组合
     *
     * @param url
     * @return
     */
    public static Map<String,Object> parseObjURLRequest(String url) {
        // Same parsing as parseURLRequest but typed to Object for CNWXNotify.data; every value
        // stored is still a String.
        Map<String,Object> map=new HashMap<>();
        String truncatedUrlParam = truncateUrlParam(url);
        if (truncatedUrlParam == null) {
            return map;
        }
        String[] keyValuePair = truncatedUrlParam.split("[&]");
        for (String paramstr : keyValuePair) {
            String[] keyValueArr = paramstr.split("[=]");
            if (keyValueArr.length > 1) {
                String value = keyValueArr[1];
                map.put(keyValueArr[0],value);
            } else {
                if (!TextUtils.isEmpty(keyValueArr[0])) {
                    map.put(keyValueArr[0],"");
                }
            }
        }
        return map;
    }
    public static CNWXRequest parseRequestParam(String url) {
        CNWXRequest CNWXRequest = new CNWXRequest();

        // url must be non-null; after trimming, a JSON object takes the JSON path, anything else
        // the "api?query" path, and blank input returns an empty request.
        String urlParam = url.trim();
        if (!TextUtils.isEmpty(urlParam)) {
            boolean jsonFormat = JsonUtil.isJsonFormat(urlParam);
            if (jsonFormat) {
                return parseJSONRequest(CNWXRequest,urlParam);
            } else {
                return parseStrRequest(CNWXRequest,urlParam);
            }
        }
        return CNWXRequest;
    }

    public static CNWXNotify parseNotifyRequestParam(String url) {
        CNWXNotify notify = new CNWXNotify();
        String urlParam = url.trim();
        if (!TextUtils.isEmpty(urlParam)) {
            //校验json格式
            boolean jsonFormat = JsonUtil.isJsonFormat(urlParam);
            if (jsonFormat) {
                return parseNotifyJSONRequest(notify,urlParam);
            } else {
                return parseNotifyStrRequest(notify,urlParam);
            }
        }
        return notify;
    }
    private static CNWXNotify parseNotifyStrRequest(CNWXNotify notify ,String url){

        // The text before the first "?" is the event name; data is filled only when a query
        // follows.
        String[] split = url.split("[?]");
        if (split.length>1){
            notify.eventName=split[0];
            notify.data=parseObjURLRequest(url);
        }else{
            notify.eventName=split[0];
        }
        return notify;
    }
    /**
     * data is read as a string field and parsed again; JSON arrays are flattened to comma-joined
     * strings, e.g. ["a","b"] becomes "a,b" and an empty array "". Any exception is logged and the
     * partly filled notify is returned.
     */
    private static CNWXNotify parseNotifyJSONRequest(CNWXNotify notify,String url) {
        try {
            JSONObject jsonObject=JSON.parseObject(url);
            String eventName=jsonObject.getString("eventName");
            Map data = (Map) JSONObject.parse(jsonObject.getString("data"));
            if (!TextUtils.isEmpty(eventName)){
                notify.eventName=eventName;
            }
            notify.data=data;
            for (Map.Entry<String, Object> entry : notify.data.entrySet()) {
                if (entry.getValue() instanceof JSONArray){
                    StringBuilder builder = new StringBuilder();
                    JSONArray area = (JSONArray) entry.getValue();
                    for (int i=0;i<area.size();i++){
                        builder.append(",");
                        builder.append(area.getString(i));
                    }
                    //去掉第一个","
                    if (!TextUtils.isEmpty(builder.toString())){
                        // Every element was preceded by a comma, so removing index 0 leaves a
                        // clean list.
                        builder.deleteCharAt(0);
                    }
                    notify.data.put(entry.getKey(),builder.toString());
                }
            }
            System.out.println(notify.data);
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
        return notify;
    }
    private static CNWXRequest parseStrRequest(CNWXRequest request,String url){

        String[] split = url.split("[?]");
        if (split.length>1){
            request.api=split[0];
            request.data=parseURLRequest(url);
        }else{
            request.api=split[0];
        }

        return request;
    }
    /**
     * Builds a fresh String map from data: arrays are comma-joined as in the notify parser, other
     * values go through toString. When data is absent, request.data is left as it was.
     */
    private static CNWXRequest parseJSONRequest(CNWXRequest request,String url) {
        try {
            JSONObject jsonObject=JSON.parseObject(url);
            String api=jsonObject.getString("api");
            Map data = (Map) JSONObject.parse(jsonObject.getString("data"));
            if (!TextUtils.isEmpty(api)){
                request.api=api;
            }
            if(data!=null){
                request.data=new HashMap<>();
                for (Object entry : data.entrySet()) {
                    if (((Map.Entry) entry).getValue() instanceof JSONArray){
                        StringBuilder builder = new StringBuilder();
                        JSONArray area = (JSONArray) ((Map.Entry) entry).getValue();
                        for (int i=0;i<area.size();i++){
                            builder.append(",");
                            builder.append(area.getString(i));
                        }
                        //去掉第一个","
                        if (!TextUtils.isEmpty(builder.toString())){
                            builder.deleteCharAt(0);
                        }
                        request.data.put(((Map.Entry) entry).getKey().toString(),builder.toString());
                    }else{
                        request.data.put(((Map.Entry) entry).getKey().toString(),((Map.Entry) entry).getValue().toString());
                    }

                }
            }
            System.out.println(request.data);
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
        return request;
    }
    /**
     * Returns the text between the first and second "?", or null when there is none; e.g. "a?b=1"
     * gives "b=1", while "a?" gives null because split drops trailing empty strings.
     */
    private static String truncateUrlParam(String url) {
        url = url.trim();
        String[] split = url.split("[?]");
        if (url.length() > 1 && split.length > 1 && split[1] != null) {
            return split[1];
        }
        return null;
    }
    private static String truncateUrl(String url) {
        url = url.trim();
        String[] split = url.split("[?]");
        // Returns the part before the first "?", or the trimmed URL unchanged when no query
        // follows.
        if (url.length() > 1 && split.length > 1 && split[0] != null) {
            return split[0];
        }
        return url;
    }

    public static boolean isWeexUrl(String url) {
        boolean flag=false;
        if (url.endsWith(".js")){
            flag=true;
        }else{
            String s = WXUrlParser.truncateUrl(url);
            if (s.endsWith(".js")){
                flag=true;
            }
        }
        return flag;
    }
}
