/*
 * Static JSON helpers built on fastjson that turn strings into objects, objects into strings, and
 * an Android Bundle into a JSON object string. Every method catches any exception, prints its
 * stack trace and returns null, so callers get null rather than an exception on bad input.
 */
package com.milavan.wireless.sdk.router.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JsonUtil {
    /**
     * Returns null both when parsing fails and when fastjson itself yields null, so a null result
     * does not by itself show that parsing failed.
     */
    public static <T> T json2Object(String json, Class<T> clz){
        try {
            return JSON.parseObject(json, clz);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static String object2Json(Object object){
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String bundle2Json(Bundle bundle){
        // A null or empty bundle gives null, not "{}".
        if (bundle == null || bundle.size() <= 0){
            return null;
        }

        // A LinkedHashMap keeps the order in which the bundle's key set yields its keys. Each
        // value goes in as the raw object, so fastjson decides how nested or unusual types are
        // written.
        Map map = new LinkedHashMap();
        Set keys = bundle.keySet();
        Iterator iterator = keys.iterator();
        String key = null;

        while (iterator.hasNext()){
            key = (String) iterator.next();
            map.put(key, bundle.get(key));
        }

        JSONObject jsonObject = new JSONObject(map);
        try {
            return jsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes a reflective Type rather than a Class, so generic targets such as a parameterized list
     * can be parsed; it fails the same way json2Object does.
     */
    public static <T> T parseObject(String json, Type type){
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JsonUtil() {
    }
}
