/*
 * Measures cold-start timing only while a build flag enables it. onAppStart stamps the start on
 * its first call only, onAppEnd stamps the app-level end, onLoginUI discards the run, and
 * onHomeEnd stamps the home-screen end and calls upload. upload turns the stamps into two
 * durations and appends them to a JSON history in a persistent key-value store. Once ten or more
 * records exist, it sends the history with averages to the server instead. A single instance holds
 * all state, and appStart at -1 means the current run is not being recorded.
 */
package com.milavan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.BuildConfig;
import com.litesuits.common.data.DataKeeper;

import java.util.Map;

public class Performance {

    /**
     * Created eagerly, and the constructor binds the handler to the main looper, which the upload
     * callback later uses for its toast.
     */
    private static Performance _instance = new Performance();

    private Performance() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static Performance getInstance() {
        return _instance;
    }

    boolean isEnable() {
        try {
            // Any exception reading the flag is logged and treated as disabled.
            return BuildConfig.testPerformanceEnable;
        } catch (Exception e) {
            Log.e("CNPerformanceTest",Log.getStackTraceString(e));
        }
        return false;
    }

    Context context = null;
    Handler handler;

    final String keyGroup = "startupinfo";
    final String key = "history";

    DataKeeper dataKeeper = null;

    /**
     * Set by the first onAppStart, so every later call is treated as a hot start and left untimed.
     */
    boolean isInited = false;

    /**
     * Millisecond timestamps; -1 means unset.
     */
    long appStart = -1;
    long appEnd = -1;
    long homeEnd = -1;

    public void onAppStart(Context ctx) {

        if (!isEnable()) {
            return;
        }

        Log.d("CNPerformanceTest", "onStart");
        context = ctx;
        // The store is recreated on every call, hot starts included, so upload can still use it.
        dataKeeper = new DataKeeper(context, keyGroup);

        // A hot start clears appStart, which makes the end, home and upload hooks ignore this run.
        if (isInited) {
            appStart = -1;
            Log.d("CNPerformanceTest", "hot start !");
            return;
        }

        appStart = System.currentTimeMillis();
        isInited = true;
    }

    public void onAppEnd() {
        if (!isEnable()) {
            return;
        }

        if (appStart > 0) {
            appEnd = System.currentTimeMillis();
        }
    }

    public void onLoginUI() {
        if (!isEnable()) {
            return;
        }

        //进入登录页，此次启动不计入统计
        if (appStart > 0) {
            appStart = -1;
            Log.d("CNPerformanceTest", "has go to login ui,this startup info  unuseful!");
        }
    }

    public void onHomeEnd(){
        if (!isEnable()) {
            return;
        }

        if (appStart > 0) {
            Log.d("CNPerformanceTest", "onHomeEnd");
            homeEnd = System.currentTimeMillis();
            // Only reached while a start is recorded, so the login-page case never uploads.
            upload();
        }
    }

    public void upload() {
        if (!isEnable()) {
            return;
        }

        if (appStart <= 0) {
            return;
        }

        // Example: appStart 1000, appEnd 1400, homeEnd 2500 give systemTime 400 and startUpTime
        // 1500.
        long systemTime = appEnd - appStart;
        long startUpTime = homeEnd - appStart;

        // Cleared before any storage work, so a repeated upload call in the same run returns
        // early.
        appStart = -1;

        // The default "{}" yields an empty object on the first run, and the "historys" array is
        // then created below.
        String dataStr = dataKeeper.get(key, "{}");
        if (dataStr == null) {
            return;
        }

        JSONObject data = JSON.parseObject(dataStr);
        JSONArray historys;
        if (data.containsKey("historys")) {
            historys = data.getJSONArray("historys");
        } else {
            historys = new JSONArray();
            data.put("historys", historys);
        }

        JSONObject json = new JSONObject();
        json.put("systemTime", systemTime);
        json.put("startUpTime", startUpTime);

        historys.add(json);
        Log.d("CNPerformanceTest", "add one  record！\n total :" + historys.size());

        // At ten or more records the averages use integer division, e.g. startUpTime sums of 15005
        // over 10 records store 1500. This branch does not write the store, so it keeps its
        // earlier content until a successful upload resets it.
        if (historys.size() >= 10) {
            data.put("total", historys.size());
            long avlSysTime = 0;
            long avlStartUpTime = 0;
            for (int i = 0; i < historys.size(); ++i) {
                avlSysTime += historys.getJSONObject(i).getLong("systemTime");
                avlStartUpTime += historys.getJSONObject(i).getLong("startUpTime");
            }
            data.put("avlSysTime", avlSysTime / historys.size());
            data.put("avlStartUpTime", avlStartUpTime / historys.size());

            String content = data.toJSONString();
            upload2Server(content);
        } else {
            String content = data.toJSONString();
            dataKeeper.put(key, content);
        }
    }

    private void upload2Server(final String content) {

        // The callback reads the server path from response.data, cast to a map under key
        // "remoteFilePath".
        UploadUtils.uploadFileNew(context, content.getBytes(), "inspect-data", ".per", new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                if (response != null && response.success) {

                    String url = (String) ((Map<String, Object>) (response.data)).get("remoteFilePath");
                    Log.d("CNPerformanceTest", url);

                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(url);

                    // 重置缓存
                    dataKeeper.put(key, "{}");

                    // Posted through the main-looper handler so the toast is shown on the UI
                    // thread whatever thread runs onResponse.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "上传成功！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // On failure only the content is logged and the stored history is left as it
                    // was.
                    Log.d("CNPerformanceTest", "upload fail:" + content);
                }
            }
        });

    }
}
