/*
 * Collects device-behaviour samples into a text buffer and uploads them on demand. init reads a
 * remote switch through isOpend, which may also reset the time window and the number of kept
 * buffers. It registers a process lifecycle observer that starts the phone and IoT collectors
 * whenever the app comes to the foreground. pushData appends records to the current buffer and,
 * once the time window has passed, rotates it into a bounded list. snapShotData rotates once more,
 * joins and clears the list, uploads the bytes, and reports the remote path with device and user
 * fields as a custom event.
 */
package com.milavan.sdk.manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.valritor.lib.badge.BadgeUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.wireless.behavior.phone.LoacationAdapter;
import com.milavan.wireless.behavior.phone.Location;
import com.milavan.wireless.behavior.phone.PhoneManager;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.danbird.behavior.ut.IUTLog;
import com.milavan.wireless.danbird.behavior.util.Util;
import com.milavan.wireless.iot.IotManager;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.sdk.platform.datatrack.CNLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Beheavers {
    public static final String TAG = "CNBeheavers";
    private static Beheavers _instance = new Beheavers();
    /**
     * Length of one buffer window in milliseconds, one minute by default; isOpend may replace it
     * from a config value given in minutes.
     */
    private long TIME_CACHE = 1L * 60 * 1000;
    /**
     * Largest number of buffers kept in cache. With 3, a snapshot holds at most three buffers, the
     * live one included.
     */
    private long UPLOAD_SIZE = 3;

    private Beheavers() {}

    public static Beheavers getInstance() {
        return _instance;
    }

    private boolean isOpend(Context context) {
        ConfigModel con = ConfigCenter.getConfigByHandleNameAndKey(context, "config-center", "bgx_beheavers");
        // The switch is a JSON string stored in the page_url field of the config entry, for
        // example {"enable":true,"time_cache":5,"upload_size":4}, where time_cache 5 becomes
        // 300000 ms.
        if (con != null && !TextUtils.isEmpty(con.getPage_url())) {
            Log.d(TAG, "config:" + con.getPage_url());
            JSONObject jo = JSON.parseObject(con.getPage_url());
            // A config without enable, or with enable false, leaves the collectors off and keeps
            // the earlier window settings.
            if (jo != null && jo.containsKey("enable") && jo.getBoolean("enable")) {
                if (jo.containsKey("time_cache")) {
                    TIME_CACHE = jo.getLong("time_cache") * 60L * 1000L;
                }
                if (jo.containsKey("upload_size")) {
                    UPLOAD_SIZE = jo.getLong("upload_size");
                }
                return true;
            }
        }


        return false;
    }

    boolean isInited = false;

    public boolean init(final BgxConfigService cs) {
        try{
            // isInited is set only after the observer is registered, so a disabled switch or a
            // thrown exception lets a later call try again.
            if (!isInited && cs != null && cs.context != null) {
                final Context  context = cs.context;
                if (!isOpend(context)) {

                    Log.d(TAG, "startInit：disable");
                    return false;
                }
                Log.d(TAG, "startInit：time_cache:" + TIME_CACHE + "  upload_size：" + UPLOAD_SIZE);
                Util.DEBUG = cs.debug;
                BadgeUtils.debug = cs.debug;
                final IUTLog ut = new IUTLog() {
                    @Override
                    public void log(String s, Map<String, String> map) {
                        CNStatisticHelper.customEvent(s, map);
                    }
                };



                // ON_START fires on each return to the foreground, so both collectors are
                // initialised and started again every time, not just once.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    public void onForeground() {
                        startPhoneBehavior(
                                context,
                                cs.appVersion,
                                Build.MODEL,
                                ut);
                        startIotBehavior(
                                context,
                                cs.appVersion,
                                Build.MODEL,
                                ut
                        );
                    }
                });

                isInited = true;
            }
        }catch (Exception e){
            CNLog.e(e);
        }


        return isInited;
    }

    private void startPhoneBehavior(Context context, String appVersion, String deviceModel, IUTLog ut) {
        PhoneManager phoneManager = PhoneManager.getInstance(context);
        phoneManager.init(appVersion, deviceModel, ut);
        phoneManager.setLoacationAdapter(new LoacationAdapter() {
            @Override
            public Location getLocation() {
                // Returns null when there is no recent location; otherwise copies latitude,
                // longitude, accuracy and speed into the collector's own type.
                SimpleLocation loc = LocationUtils.getLatestLocation(context);
                Location location = null;
                if( loc != null ){
                    location = new Location();
                    location.setLatitude(loc.getLatitude());
                    location.setLongitude(loc.getLongitude());
                    location.setAccuracy(loc.getAccuracy());
                    location.setSpeed(loc.getSpeed());
                }
                return location;
            }
        });
        phoneManager.start();
    }

    private void startIotBehavior(Context context, String appVersion, String deviceModel, IUTLog ut) {
        IotManager phoneManager = IotManager.getInstance(context);
        phoneManager.init("GUOGUO", appVersion, deviceModel, ut);
        phoneManager.start();
    }


    StringBuffer curBeheavers = new StringBuffer();

    /**
     * Each record is the type, then comma-separated values, then a pipe. Type 2 with float[]{1.5f,
     * 2.0f} gives 2,1.5,2.0| and a null value gives 2|. Other objects are appended through their
     * string form.
     */
    public synchronized void pushData(int type, Object values) {
        if (curBeheavers == null) {
            return;
        }
        // Rotation is checked before appending, so a record that arrives after the window has
        // passed lands in the new buffer.
        if (System.currentTimeMillis() - lastCacheTime >= TIME_CACHE) {
            cacheBuffer();
        }
        curBeheavers.append(type);
        if (values != null) {
            curBeheavers.append(',');
            if (values instanceof float[]) {
                float[] values1 = (float[]) values;
                for (int i = 0; i < values1.length; i++) {
                    curBeheavers.append(values1[i]);
                    if (i != values1.length - 1) curBeheavers.append(',');
                }
            } else if (values instanceof long[]) {
                long[] values2 = (long[]) values;
                for (int i = 0; i < values2.length; i++) {
                    curBeheavers.append(values2[i]);
                    if (i != values2.length - 1) curBeheavers.append(',');
                }
            } else {
                curBeheavers.append(values);
            }
        }
        curBeheavers.append('|');
    }
    List<StringBuffer> cache = new ArrayList<>();
    long lastCacheTime = System.currentTimeMillis();

    private synchronized void cacheBuffer() {
        cache.add(curBeheavers);
        curBeheavers = new StringBuffer();
        lastCacheTime = System.currentTimeMillis();
        // The oldest buffer is dropped first; removing one per call is enough because each call
        // adds exactly one.
        if (UPLOAD_SIZE < cache.size()) {
            cache.remove(0);
        }

        Log.d(TAG, "CNBeheavers cacheBuffer:" + cache.size());
    }

    public boolean snapShotData(Context context, final String taskOrderId) {
        if (!isInited || context == null) {
            return false;
        }

        // Rotating first moves the live, partly filled buffer into the list, so the upload
        // includes the newest samples.
        cacheBuffer();

        List<StringBuffer> bufferList = cache;
        // The list is swapped for a new one, so data uploaded here is not sent again by the next
        // snapshot.
        cache = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        for (StringBuffer s : bufferList) {
            sb.append(s);
        }

        // getBytes uses the platform default charset.
        byte[] bytes = sb.toString().getBytes();
        Log.d(TAG, "CNBeheavers length:" + bytes.length);
        UploadUtils.uploadFileNew(context, bytes, "inspect-data", ".be",
                new RequestListener() {
                    @Override
                    public void onResponse(CNWXResponse cnwxResponse) {
                        if (cnwxResponse != null && cnwxResponse.success) {
                            // data is expected to be a map holding remoteFilePath; without that
                            // key no event is sent.
                            Map data = (Map) cnwxResponse.data;
                            if (data != null && data.containsKey("remoteFilePath")) {
                                String remoteFilePath = (String) data.get("remoteFilePath");
                                Map<String, String> params = new HashMap<>();
                                params.put("url", remoteFilePath);
                                params.put("taskOrderId", taskOrderId);
                                params.put("deviceName", Build.BRAND);
                                params.put("deviceModel", Build.MODEL);
                                params.put("OSVersion", Build.VERSION.RELEASE);
                                User user = CourierSDK.instance().accountService().userInfo("type_session_default");
                                // The user id is added only when the session user has a non-empty
                                // cp code.
                                if (user != null && !TextUtils.isEmpty(user.getCpCode())) {
                                    params.put("e_user_id", user.getUserId());
                                }
                                CNStatisticHelper.customEvent("bgx-beheavers", params);
                                Log.d(TAG, "CNBeheavers:" + JSON.toJSONString(cnwxResponse));
                            }
                        }
                    }
                });

        // True only means the upload was started; its result arrives later in the listener.
        return true;
    }

}
