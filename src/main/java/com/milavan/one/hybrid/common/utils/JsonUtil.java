/*
 * Reads JSON text from the app's assets and checks whether a string parses as a JSON object. The
 * instance is a lazily created singleton, so the Context passed on the first getInstance call is
 * the one every later asset read uses.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class JsonUtil {
    private Context mContext;
    private static JsonUtil mInstance;
    private JsonUtil(Context context){
        this.mContext=context;
    }
    public static synchronized JsonUtil getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new JsonUtil(context);
        }
        return mInstance;
    }
    /** 获取assets的json文件 */
    public String getJsonFromAssetFile(String fileName) {
        try {
            // 读assets json文件
            InputStreamReader inputReader = new InputStreamReader(mContext.getAssets().open(fileName), "UTF-8");
            // 包装Reader为BufferedReader
            BufferedReader bufReader = new BufferedReader(inputReader);
            // 字符缓存区
            StringBuilder builder = new StringBuilder();
            // 一行的字符串
            String line = null;
            // 循环读取每行字符 到缓存区
            while((line = bufReader.readLine()) != null){
                // Lines are appended without their line breaks, so the result is the whole file
                // joined into one line.
                builder.append(line);
            }
            // 关闭流（先外后里）
            bufReader.close();
            inputReader.close();
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so null means the asset could not be opened or read.
        return null;
    }

    /**
     * Gives true when fastjson's parseObject finishes without throwing, and any exception gives
     * false.
     */
    public static boolean isJsonFormat(String jsonString){
        boolean isJsonFormat = true;
        try{
            //此处引用第三方的JSON解析工具
            JSON.parseObject(jsonString);
        }catch (Exception e){
            isJsonFormat = false;
        }
        return isJsonFormat;
    }
}
