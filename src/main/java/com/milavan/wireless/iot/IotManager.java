package com.milavan.wireless.iot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.danbird.behavior.analysis.Analysis;
import com.milavan.wireless.danbird.behavior.ut.IUTLog;
import com.milavan.wireless.iot.activity.BadgeInfoActivity;
import com.milavan.wireless.iot.activity.BadgeScanActivity;
import com.milavan.wireless.iot.bean.BindObj;
import com.milavan.wireless.iot.constant.Constants;
import com.milavan.wireless.iot.service.IotScanService;
import com.milavan.wireless.iot.service.IotUploadService;

import java.util.Map;

/**
 * Entry of the badge library: opens the badge screens, keeps the bound badge (in the "iot_bind"
 * preferences), and hands out the movement analysis, the event log and the app and device fields
 * that go with uploads. The origin sent with bind requests is the app's package name until init
 * names another; init also hands in the app version, device model and event log, and start kicks
 * off the scan/sync and the upload of finished badge files (both services throttle themselves).
 */
public class IotManager {
    private static final String TAG = "IotManager";
    private static final String PREFS = "iot_bind";
    private static final String KEY_BIND_INFO = "bind_info";
    private static IotManager instance;

    private final Context context;
    private final Analysis analysis = new Analysis();
    private String origin;
    private String appVersion;
    private String model;
    private IUTLog ut = new IUTLog() {
        @Override
        public void log(String controlName, Map<String, String> pairs) {
            Log.i(TAG, controlName + " " + pairs);
        }
    };

    private IotManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IotManager getInstance(Context context) {
        if (instance == null) {
            instance = new IotManager(context);
        }
        return instance;
    }

    public void init(String origin, String appVersion, String model, IUTLog ut) {
        this.origin = origin;
        this.appVersion = appVersion;
        this.model = model;
        if (ut != null) {
            this.ut = ut;
        }
    }

    /** Scans for the bound badge to sync it, and uploads the badge files of past half hours. */
    public void start() {
        context.startService(new Intent(context, IotScanService.class).setAction(Constants.BROADCAST_SCAN_IOT));
        context.startService(new Intent(context, IotUploadService.class).setAction(Constants.BROADCAST_UPLOAD_IOT_DATA));
    }

    /** Shows the bound badge, or the scan screen when none is bound. */
    public void openIotPage() {
        Class<?> page = BindObj.BindInfo.isValid(getBindInfo()) ? BadgeInfoActivity.class : BadgeScanActivity.class;
        Intent intent = new Intent(context, page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public BindObj.BindInfo getBindInfo() {
        String json = prefs().getString(KEY_BIND_INFO, null);
        return json == null ? null : JSON.parseObject(json, BindObj.BindInfo.class);
    }

    public void setBindInfo(BindObj.BindInfo bindInfo) {
        if (bindInfo == null) {
            prefs().edit().remove(KEY_BIND_INFO).apply();
        } else {
            prefs().edit().putString(KEY_BIND_INFO, JSON.toJSONString(bindInfo)).apply();
        }
    }

    public String getOrgin() {
        return origin != null ? origin : context.getPackageName();
    }

    public IUTLog getUt() {
        return ut;
    }

    public Analysis getAnalysis() {
        return analysis;
    }

    public String getAppVersion() {
        if (appVersion != null) {
            return appVersion;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getModel() {
        return model != null ? model : Build.MODEL;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
