/*
 * Reads area JSON text from the app assets or a cache file and converts between JSON and objects
 * with fastjson. A process-wide instance keeps the Context from its first creation; both readers
 * join lines without line breaks.
 */
package com.milavan.pickview.city;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地json数据解析工具类
 */
public class JsonSaveUtil {

    private static JsonSaveUtil mInstance;

    private Context mContext;

    /**
     * Only the first call's context is stored; later contexts are ignored.
     */
    public static synchronized JsonSaveUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JsonSaveUtil(context);
        }
        return mInstance;
    }

    private JsonSaveUtil(Context context) {
        mContext = context;
    }

    /**
     * @Description: 从assets文件中获取地址json数据，失败时返回null
     */
    public String getJsonFromFile(String path) {
        // Lines are joined without newlines, which JSON allows since line breaks are only
        // whitespace.
        try {
            BufferedReader bf = null;
            InputStreamReader in = null;
            in = new InputStreamReader(mContext.getAssets()
                    .open(path), "UTF-8");
            bf = new BufferedReader(in);
            StringBuilder json = new StringBuilder();
            String line = "";
            while ((line = bf.readLine()) != null) {
                json.append(line);
            }
            bf.close();
            in.close();
            return json.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Reads the fixed file new_area.json in the cache directory with the platform default charset,
     * returning null when it is missing or unreadable.
     */
    public String getJsonFromCacheFile() {
        try {
            BufferedReader bf = null;
            InputStreamReader in = null;
            in = new InputStreamReader(new FileInputStream(mContext.getCacheDir() + "/new_area.json"));
            bf = new BufferedReader(in);
            StringBuilder json = new StringBuilder();
            String line = "";
            while ((line = bf.readLine()) != null) {
                json.append(line);
            }
            bf.close();
            in.close();
            return json.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String createJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    public <T> List<T> getClassesFromJson(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // The empty list created above is replaced by the parsed result.
        list = JSON.parseArray(json, cls);
        return list;
    }

    public static <T> T json2Class(String json, Class<T> cls) {
        // Parses a single JSON object into an instance of the given class.
        T mClass = JSON.parseObject(json, cls);
        return mClass;
    }

}
