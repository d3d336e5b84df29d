/*
 * Exposes the recorder's stored file list to upload code. It lists and clears the paths saved
 * under a recorder name, removes one path from that list, and tells whether a filename carries
 * today's date suffix.
 */
package com.milavan.recoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CNUploader {

    public static String[] getCachePaths(Context context, String name){

        return CNRecoder.getCachePaths(context, name);
    }

    public static void  clearCache(Context context, String name){

        CNRecoder.deleteCache(context, name);
    }

    public static boolean isTodayFile(String filename){

        if(TextUtils.isEmpty(filename)){
            return false;
        }
        Date dateNow = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String now = sdf.format(dateNow);
        // The part after the last underscore is compared with today's yyyyMMdd, so "a_b_" plus
        // today's stamp matches; a name with no underscore is compared whole.
        String[] strs = filename.split("_");
        if(now != null && strs != null && strs.length > 0){
            if(now.equals(strs[strs.length - 1])){
                return true;
            }
        }
        return false;
    }

    public static boolean removeCache(Context context, String key, String itemPath){

        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemPath)) {
                return false;
            }
            SharedPreferences preferences = CNRecoder.getCacheSp(context);
            if (preferences == null) {
                // Without a preferences store there is nothing to remove, and the call reports
                // success.
                return true;
            }

            JSONObject jsonObject = CNRecoder.getCache(preferences, key);
            if (jsonObject != null) {
                if (!jsonObject.containsKey(CNRecoder.CONST_FILE_KEY)) {
                    return false;
                }
                JSONArray paths = jsonObject.getJSONArray(CNRecoder.CONST_FILE_KEY);
                // Walking backwards keeps indices valid while removing, and it removes every copy
                // of the path.
                for (int i = paths.size() - 1; i >= 0; i--) {
                    if (itemPath.equals(paths.getString(i))) {
                        paths.remove(i);
                    }
                }
                // commit writes synchronously, so the list is updated before this method returns.
                preferences.edit().putString(key, JSON.toJSONString(jsonObject)).commit();
                Log.v(CNRecoder.TAG, "remove success:" + itemPath);
                return true;
            }
            // If nothing is stored under the key, the method returns false.
            return false;
        }catch (Exception e){
            Log.e(CNRecoder.TAG, Log.getStackTraceString(e));
        }
        return true;
    }
}
