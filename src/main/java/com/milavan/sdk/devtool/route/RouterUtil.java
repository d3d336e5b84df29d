/*
 * Downloads per-project route filter lists and caches them separately for each environment.
 * getRoutesConfig builds a "group/project" to version map from the build-time JSON and overlays
 * any map stored earlier by saveConfig. downloadRoutes stores that map, fetches one file per entry
 * with a non-empty version, joins the bodies into one bracketed array and writes it to a cache
 * file that getRoutesContent reads back. The preferences name and the cache file name both come
 * from getCacheKey, so each environment code has its own stored map and file, and clearConfig
 * removes both. Every method except getUrl's string building reads DevTool.context or DevTool.env,
 * so those must be set before any call.
 */
package com.milavan.sdk.devtool.route;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.devtool.DevTool;
import com.milavan.sdk.user.BuildConfig;
import com.litesuits.common.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RouterUtil {

    /**
     * One client is shared by all downloads; execute() is synchronous, so downloadRoutes blocks
     * its calling thread until every request has finished.
     */
    private static OkHttpClient client = new OkHttpClient();

    /**
     * Returns null on success, otherwise a user-facing message; it stops at the first failing
     * entry, and in that case the cache file is not written.
     */
    public static String downloadRoutes(Context c, Map<String,String> config) {
        // The map is stored before the empty check, so an empty map still replaces the previously
        // saved overrides.
        saveConfig(config);

        if(config == null || config.size() == 0){
            return "下载配置为空!";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // start decides whether a comma is needed; bodies are appended verbatim, so two bodies "A"
        // and "B" become "[A,B]".
        boolean start = true;
        for (Map.Entry<String, String> entry : config.entrySet()) {
            // Entries with an empty version are skipped and no request is made for them.
            if(TextUtils.isEmpty(entry.getValue())){
                continue;
            }
            String url = getUrl(entry.getKey(), entry.getValue());
            try {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                if(response.isSuccessful()){
                    String str = response.body().string();
                    // An empty body adds neither text nor a comma, so the array stays well formed.
                    if(!TextUtils.isEmpty(str)) {
                        if(!start){
                            sb.append(",");
                        }
                        start = false;
                        sb.append(str);
                    }
                }else{
                    // isSuccessful() is false for any status outside 200–299; the message shows
                    // the key, the version and the built URL for checking.
                    return "下载配置失败，请检查配置：\n" + entry.getKey() + ":" + entry.getValue() + "\n" + url;
                }

            } catch (IOException e) {
                return "下载配置失败，请检查配置：\n" + entry.getKey() + ":" + entry.getValue() + "\n" + url;
            }
        }
        sb.append("]");
        try {
            // Same path as getRoutesContent and clearConfig, all derived from getCacheKey.
            File file = new File(DevTool.context.getCacheDir() + "/" + getCacheKey() + ".cache");
            if(!file.exists()){
                file.createNewFile();
            }

            // Opening the stream truncates the file, so it only ever holds the latest download.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(sb.toString().getBytes());
            } finally {
                fos.close();
            }

        }catch (Exception ex){
            com.milavan.sdk.common.util.Log.e("RouterUtil", android.util.Log.getStackTraceString(ex));
            return "文件写入失败！\n" + android.util.Log.getStackTraceString(ex);
        }

        return null;
    }


    /**
     * Returns the text written by downloadRoutes, or null when the file is missing or unreadable.
     */
    public static String getRoutesContent() {
        File file = new File(DevTool.context.getCacheDir() + "/" + getCacheKey() + ".cache");
        try {

            String content = FileUtils.readFileToString(file);
            return content;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the build config is empty. For example,
     * {"group":"g","projectName":"p","version":"1.0"} yields "g/p" → "1.0", and a missing version
     * yields "g/p" → "". putAll lets saved values win for keys present in both maps.
     */
    public static Map<String, String> getRoutesConfig() {
        String str = BuildConfig.routeConfig;
        if(TextUtils.isEmpty(str)){
            return null;
        }
        JSONArray array = JSON.parseArray(str);

        Map<String,String> config = new HashMap<String, String>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jobj = array.getJSONObject(i);
            String group = jobj.getString("group");
            String project = jobj.getString("projectName");
            String version = jobj.getString("version");
            if(!TextUtils.isEmpty(group) && !TextUtils.isEmpty(project)){
                config.put(group + "/" + project, TextUtils.isEmpty(version)?"":version);
            }
        }

        Map<String, String> cache = getConfigCache();
        if (cache != null) {
            config.putAll(cache);
        }
        return config;
    }



    /**
     * Prefixing the environment code keeps each environment's preferences and cache file apart.
     */
    private static String getCacheKey() {
        return "routes_" + DevTool.env.getCode();
    }
    /**
     * Stored as a JSON object string under "routes", which is the form getConfigCache parses back.
     */
    public static void saveConfig(Map<String,String> config) {
        String str = JSON.toJSONString(config);
        SharedPreferences sp = DevTool.context.getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE);
        sp.edit().putString("routes", str)
                .commit();
    }

    public static void clearConfig() {
        SharedPreferences sp = DevTool.context.getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE);
        // Putting null removes the "routes" key, so getConfigCache returns null afterwards.
        sp.edit().putString("routes", null)
                .commit();
        File file = new File(DevTool.context.getCacheDir() + "/" + getCacheKey() + ".cache");
        try{
            file.delete();
        }catch (Exception ex){

        }
    }
    /**
     * Returns null when nothing is stored; values are read with getString, so any non-string JSON
     * value comes back as text.
     */
    private static Map<String, String> getConfigCache() {
        SharedPreferences sp = DevTool.context.getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE);
        String config = sp.getString("routes", null);
        if(TextUtils.isEmpty(config)){
            return null;
        }
        JSONObject obj = JSON.parseObject(config);
        if(obj == null){
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String key : obj.keySet()) {
            map.put(key, obj.getString(key));
        }
        return map;
    }
    /**
     * Example: key "g/p" and version "1.0" give the environment's base URL followed by
     * "g/p/1.0/routes_filter_list.js".
     */
    private static String getUrl(String key, String version) {
        String baseUrl = null;
        switch (DevTool.env){
            case DAILY:
                baseUrl = "https://assets-daily.devtool.example/";
                break;
            case PRE_ONLINE:
                baseUrl = "https://assets-pre.devtool.example/";
                break;
            case ONLINE:
                baseUrl = "https://cn.alicdn.com/";
                break;
        }
        return baseUrl + key + "/" + version + "/routes_filter_list.js";
    }
}
