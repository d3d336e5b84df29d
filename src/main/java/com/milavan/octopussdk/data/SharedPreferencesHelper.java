/*
 * Wraps one private SharedPreferences file that stores every entry as a JSON string and reads
 * entries back as SpModel. The object put serializes with fastjson. The string and int puts wrap
 * the value in a {time, value} object, whose value field lines up with SpModel.value. Every write
 * commits synchronously before returning.
 */
package com.milavan.octopussdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * SharedPreferences帮助类
 */
public class SharedPreferencesHelper {

    /**
     * Every helper instance opens the same private "milavan_octopus" file, so separate instances
     * share one key space.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static final String FILE_NAME = "milavan_octopus";

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // One editor is created per helper and reused by every write, each of which commits
        // straight away.
        editor = sharedPreferences.edit();
    }

    /**
     * 添加数据
     */
    public void put(String key, Object object) {
        editor.putString(key, JSON.toJSONString(object));
        editor.commit();
    }

    /**
     * 添加数据
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        JSONObject temp = new JSONObject();
        temp.put("time", System.currentTimeMillis());
        temp.put("value", value);
        editor.putString(key, temp.toJSONString());
        editor.commit();
    }

    /**
     * 添加数据
     */
    public void put(String key, int value) {
        // Ints go through the string form, so 5 is stored as value "5" alongside the current time.
        put(key, String.valueOf(value));
    }

    /**
     * 获取数据
     */
    public SpModel get(String key) {
        String temp = null;
        try {
            // getString throws if the key holds a non-string entry such as an int; the catch then
            // reads it as an int and turns it into text.
            temp = sharedPreferences.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            temp = String.valueOf(sharedPreferences.getInt(key, 0));
        }
        if (!TextUtils.isEmpty(temp)) {
            try {
                return JSON.parseObject(temp, SpModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Null means the key was missing or empty, or its text could not be parsed into SpModel.
        return null;

    }

    /**
     * 清除数据
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        editor.clear();
        // Wipes the whole file, including both cached rule sets that ConfigAdapter reads.
        editor.commit();
    }

    /**
     * 查询某个key是否存在
     */
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }


}
