/*
 * Fetches a credential payload through an Mtop request and caches the returned data object in a
 * private preferences file, one entry plus a write time per caller-supplied cache key. A fresh
 * cached value is handed to the listener at once, yet the request is still sent; that refresh then
 * only updates the cache and, on failure, the tracking events. The cache switch and lifetime are
 * static, so they apply to every key and caller. Each success and failure is also reported through
 * HunterTrack.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class STSTokenManager {

    private static final String TAG = "STSTokenManager";
    private static boolean useCache = true;
    /**
     * Default lifetime is one hour, measured from the stored write time.
     */
    private static long cacheExpiryTime = TimeUnit.HOURS.toMillis(1);
    private static final String PREFS_NAME = "STSTokenPrefs";

    public static void setUseCache(boolean useCache) {
        STSTokenManager.useCache = useCache;
    }

    /**
     * Whole hours only; 0 makes an entry stale as soon as any time has passed since its write.
     */
    public static void setCacheExpiryTime(int hour) {
        cacheExpiryTime = TimeUnit.HOURS.toMillis(hour);
    }

    public static void getSTSToken(Context context, String cacheDataKey,ICNNetWorkResultListener<String> listener) {
        HunterTrack.getInstance().hit("getSTSTokenFull", null, null);
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME,
            Context.MODE_PRIVATE);
        String key = "CachedData_"+cacheDataKey;
        String timeStampKey = "CacheTimestamp_"+cacheDataKey;
        String cachedData = preferences.getString(key, null);
        // A missing timestamp reads as 0, so an entry without one is far older than any expiry.
        long cacheTimestamp = preferences.getLong(timeStampKey, 0);
        long currentTime = System.currentTimeMillis();

        // Example: data written at 10:00 with the one-hour default and read at 10:30 gives 30
        // minutes < 60, a hit; read at 11:00 it is 60, not less, so a miss.
        if (useCache && cachedData != null
            && (currentTime - cacheTimestamp) < cacheExpiryTime) {
            //缓存有效
            if (listener != null) {
                listener.onSuccess(cachedData);
                trackSuccess(cachedData);
                // Clearing the listener keeps the refresh below from calling back a second time.
                listener = null;
            }
        }



        // Effectively-final copy so the anonymous callback can capture whichever listener survived
        // the cache check.
        final ICNNetWorkResultListener<String> finalListener = listener;
        Map<String, String> dataParams = new HashMap<String, String>();
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.milavan.yima.base.getossinfo")
            .setVersion("1.0")
            .setDataParam(dataParams)
            .setNeedEcode(true);
        CNMtopRequest request = builder.build();

        new CNMtopNetwork().send(context, request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonResult = JSON.parseObject(response);
                    if (jsonResult != null && jsonResult.getBooleanValue("success")
                        && jsonResult.getJSONObject("data") != null) {
                        String data = jsonResult.getJSONObject("data").toJSONString();
                        // Only the data object is cached; apply writes asynchronously, and the
                        // timestamp is taken at response time, not request time.
                        if (useCache) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(key, data);
                            editor.putLong(timeStampKey, System.currentTimeMillis());
                            editor.apply();
                        }

                        if (finalListener != null) {
                            finalListener.onSuccess(data);
                            trackSuccess(data);
                        }
                    } else {
                        // -1 covers a parse yielding null, success not true, or no data object.
                        handleFailure(finalListener, "-1", "token数据为空", response);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any throwable here, including one raised by the listener's own onSuccess,
                    // ends as code -2, so that listener can then also get onFail.
                    handleFailure(finalListener, "-2", e.getMessage(), response);
                }
            }

            @Override
            public void onFail(String errorCode, String erroMessage, String dataJsonObject) {
                handleFailure(finalListener, errorCode, erroMessage, dataJsonObject);
            }
        }, true);
    }

    private static void trackSuccess(String response) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("success", 1);
        properties.put("useCache", useCache);
        properties.put("cacheExpiryTime", cacheExpiryTime);
        HunterTrack.getInstance().hit("STSTokenManager", null, properties);
    }

    private static void handleFailure(ICNNetWorkResultListener<String> listener, String errorCode,
                                      String erroMessage, String response) {
        if (listener != null) {
            listener.onFail(errorCode, erroMessage, response);
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("success", 0);
        properties.put("response", response);
        properties.put("error", erroMessage);
        properties.put("errorCode", errorCode);
        properties.put("useCache", useCache);
        properties.put("cacheExpiryTime", cacheExpiryTime);
        // 1 means no listener was left, as after a cache hit.
        properties.put("listener", listener == null ? 1 : 0);
        HunterTrack.getInstance().hit("STSTokenManager", null, properties);
        HunterTrack.getInstance().hitS("upload-token-fail", null, properties);
    }

}
