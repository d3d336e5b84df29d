/*
 * Wraps the private SharedPreferences file named by FILE_NAME as a lazily created singleton,
 * opened through ContextUtil's context on the first getInstance call. Every write goes through one
 * shared editor and is committed synchronously before it returns. String arrays and matrices are
 * stored as the text of JSON arrays and parsed back on read, falling back to empty arrays.
 */
package com.milavan.wireless.cacheservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.Arrays;

import org.json.JSONArray;

public class SpUtil {

    private static SpUtil mInstance;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private static final String FILE_NAME = "dp_cache_file";

    private SpUtil() {
        // ContextUtil.getContext() must already return a non-null context here, or the first
        // getInstance call throws.
        mSharedPreferences = ContextUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public static SpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SpUtil();
        }
        return mInstance;
    }

    public boolean containsKey(String key) {
        return mSharedPreferences.contains(key);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        // commit writes to storage before returning, so a following get sees the value.
        mEditor.commit();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public int getInt(String key, int defaultValue) {
        // Like the other typed getters, this returns defaultValue when the key is absent.
        // SharedPreferences throws ClassCastException if the key holds another type.
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * 将字符串类型的数组存sp的固定字段中
     *
     * @param key key
     * @param array 需要存储的数组
     */
    public void putStringArray(String key, String[] array) {

        // array must be non-null; {"a","b"} is stored as the string ["a","b"].
        JSONArray jsonArray = new JSONArray();
        for (String item: array) {
            jsonArray.put(item);
        }
        mEditor.putString(key, jsonArray.toString());
        mEditor.commit();
    }

    /**
     * 将数组从SP中取出
     *
     * @param key key
     */
    public String[] getStringArray(String key) {
        // Stays empty when the key is absent (the default "[]" is used) or when parsing fails,
        // including a ClassCastException from a non-string value.
        String[] resultArray = new String[0];
        Arrays.fill(resultArray, "");

        try {
            JSONArray jsonArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            // Replaced before the loop, so a failure partway through returns this array with null
            // slots from the failing index on.
            resultArray = new String[jsonArray.length()];

            for (int i = 0;i < jsonArray.length();i++) {
                resultArray[i] = jsonArray.getString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    public void putStringMatrix(String key, String[][] matrix) {
        JSONArray jsonArray = new JSONArray();
        // matrix and every row must be non-null. Rows may differ in length: {{"a"},{"b","c"}}
        // becomes [["a"],["b","c"]].
        for (String[] arr: matrix) {
            JSONArray arrData = new JSONArray();
            for (String data: arr) {
                arrData.put(data);
            }
            jsonArray.put(arrData);
        }
        mEditor.putString(key, jsonArray.toString());
        mEditor.commit();
    }

    public String[][] getStringMatrix(String key) {
        String[][] resultArray = new String[0][];
        try {
            JSONArray jsonArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            resultArray = new String[jsonArray.length()][];
            for (int i = 0;i < jsonArray.length();i++) {
                // getString returns the nested array's JSON text, which is parsed again into a
                // row. Rows after a failure stay null.
                JSONArray arrData = new JSONArray(jsonArray.getString(i));
                String[] data = new String[arrData.length()];
                for (int j = 0;j < arrData.length();j++) {
                    data[j] = arrData.getString(j);
                }
                resultArray[i] = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    public void clearKey(String key) {
        // Blank or null keys are ignored without error, so CacheService.clearDisk still returns
        // true for them.
        if (StringUtil.isTrimEmptyOrNull(key)) {
            return;
        }
        mEditor.remove(key);
        mEditor.commit();
    }
}
