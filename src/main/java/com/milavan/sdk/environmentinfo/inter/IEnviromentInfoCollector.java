/*
 * Contract for a collector of one category of environment info, which can be switched on or off,
 * started with an interval and a due time, stopped, and asked for its last results as a JSON
 * array.
 */
package com.milavan.sdk.environmentinfo.inter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

public interface IEnviromentInfoCollector {
    String getInfoCategory();

    boolean isEnable(Context context);

    boolean setEnable(Context context, boolean enable);

    boolean startCollect(Context context, long interval, long due);

    boolean stopCollect(Context context);

    JSONArray getLastCollectInfo();
}
