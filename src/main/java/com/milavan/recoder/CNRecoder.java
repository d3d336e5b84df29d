/*
 * Appends text records to a per-day file in the app cache directory and tracks which files exist
 * in shared preferences. The constructor builds the filename from the given name and a yyyyMMdd
 * stamp, creates the file if needed and records it under that name, then opens an appending
 * writer. write buffers lines and flushes on every sixth, and destory writes a closing marker and
 * releases the writer. Static helpers read and clear the stored file list for other classes.
 */
package com.milavan.recoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 轨迹记录类
 */

public class CNRecoder {

    final static public String TAG = "CNRecoder";

    private BufferedWriter writer = null;
    SharedPreferences preferences;
    File    file = null;
    /**
     * Lines written since the last flush.
     */
    long    count = 0;
    String   name;

    public final static int   TYPE_DAY = 1;

    public final static String CONST_FILE_KEY = "files";


    public CNRecoder(Context context,  String name, int recoderType){

        this.name = name;
        // Only TYPE_DAY yields a filename; any other type gives null, so init returns early and
        // the recorder has no writer, which makes writes do nothing.
        String filename = getName(name, recoderType);
        init(context, filename);
    }

    private String  getName(String name,  int recoderType){

        if(recoderType == TYPE_DAY){
            Date dateNow = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // For name "track" this gives "track_yyyyMMdd" with today's date, the suffix that
            // CNUploader.isTodayFile checks.
            return name + "_" + sdf.format(dateNow);
        }
        return null;
    }


    private long getFileSize(){
        if(null == this.file){
            return -1;
        }
        return file.length();
    }


    public synchronized void write(String line) {
        try {
            if (writer != null && !TextUtils.isEmpty(line)) {
                writer.write(line);
                count += 1;
                // The counter is raised before the check, so the sixth line triggers a flush;
                // earlier lines stay in the writer's buffer until then or until destory.
                if (count > 5) {
                    //缓存达到5条写入文件中
                    writer.flush();
                    count = 0;
                    Log.v(TAG, "file flush!");
                }
                Log.v(TAG, "write success：" + file.length());
            }
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }


    public static SharedPreferences getCacheSp(Context context){

        // Every helper reads the same "record_cache" preferences file, so the recorder and
        // CNUploader share one store.
        SharedPreferences load =  context.getSharedPreferences("record_cache", Context.MODE_MULTI_PROCESS);
        return load;
    }


    public static JSONObject getCache(SharedPreferences sharedPreferences, String key){

        if (sharedPreferences == null) {
            return null;
        }
        String json = sharedPreferences.getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json);
        }
        return null;
    }


    public static void deleteCache(Context context, String key){

        try {
            SharedPreferences sharedPreferences = getCacheSp(context);
            if (sharedPreferences != null) {
                // Storing null under the key removes the entry, so getCachePaths then returns null
                // for that name.
                sharedPreferences.edit().putString(key, null).apply();
            }
        }catch (Exception e){

            Log.e(TAG, Log.getStackTraceString(e));
        }
    }


    public static String[] getCachePaths(Context context, String key){

        JSONObject object = getCache(getCacheSp(context), key);
        if (object == null) {
            return null;
        }

        if (!object.containsKey(CONST_FILE_KEY)) {
            return null;
        }
        JSONArray array = object.getJSONArray(CONST_FILE_KEY);
        if (array == null || array.size() == 0) {
            return null;
        }
        String[] paths = new String[array.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = array.getString(i);
        }
        return paths;
    }


    /**
     * The stored JSON has the form {"files": [filename, ...]} under the recorder name, and the
     * given filename is appended to that list.
     */
    private void cacheFile(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (this.preferences == null) {
            return;
        }
        JSONObject object = getCache(this.preferences, name);
        JSONArray array;
        if (object == null) {
            object = new JSONObject();
        }
        try{
            if (object.containsKey(CONST_FILE_KEY)) {
                array = object.getJSONArray(CONST_FILE_KEY);

            } else {
                array = new JSONArray();
                object.put(CONST_FILE_KEY, array);
            }
            array.add(key);
            String jsonStr = JSON.toJSONString(object);
            this.preferences.edit().putString(name, jsonStr).apply();
            Log.v(TAG, "cache paths:" + jsonStr);
        }catch (Exception e){}
    }

    public synchronized void destory() {
        try {
            if (writer == null) {
                return;
            }
            // The closing record is the destroy code, a comma, the current time in milliseconds
            // and a "|" separator.
            writer.write(CNRConst.CODE_STATE_DESTORY + "," + System.currentTimeMillis() + "|");
            writer.flush();
            writer.close();
            // Clearing the writer makes later write and destory calls do nothing.
            writer = null;
            file = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void init(Context context,  String name) {

        if(context == null || TextUtils.isEmpty(name)){
            return;
        }
        preferences = getCacheSp(context);
        file = new File(context.getCacheDir(), name);
        if (!file.exists()) {
            try {
                file.createNewFile();
                // A file is registered in preferences only when it is first created, so reopening
                // the same day's file adds no duplicate path.
                cacheFile(name);
                Log.v(TAG, "create new recorder file:" + name);
            } catch (IOException e) {
                Log.e(TAG, "file create fail:" + name);
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            Log.v(TAG, "file is excisted:" + name + "   exists:" + file.exists() + "   length:" + file.length());
        }

        try {
            // The stream opens in append mode, so a recorder reopened on the same day continues
            // the existing file.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "create bf writer fail");
            Log.e(TAG, Log.getStackTraceString(e));
        }
        if(writer != null) {
            Log.v(TAG, "CNRecorder init success:" + this.name);
        }
    }
}
