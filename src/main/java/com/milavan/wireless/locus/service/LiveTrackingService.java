/*
 * Runs continuous location collection and upload as a background service. Commands arrive as
 * Intents whose extras key picks the handler in onStartCommand, and the static helpers at the end
 * build those Intents. On creation it sets up the shared LocationManager with onLocationListener,
 * resumes tracking if a persisted flag and a user id exist, and binds LocationStorageService so
 * that LocationManager callbacks are forwarded to the bound AIDL proxy. Each successful fix is
 * checked by repetition, accuracy and distance filters. An accepted fix becomes priorNiceLocation,
 * is stored, and a delayed check may then start an upload. One-shot alarms re-deliver the location
 * and report commands, and each handler schedules the next alarm, so the chain runs until endTrack
 * cancels it.
 */
package com.milavan.wireless.locus.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.milavan.wireless.locus.EventParams;
import com.milavan.wireless.locus.ILocationAidlInterface;
import com.milavan.wireless.locus.LocationMode;
import com.milavan.wireless.locus.LocationParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.LocationManager;
import com.milavan.wireless.locus.location.OnceLocationManager;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.notify.NotifyStatusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.Pack.PackManager;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.RecordUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The last accepted fix and its timestamp live in instance fields, so the filters compare each new
 * fix only against the most recent fix that was stored as valid.
 */
public class LiveTrackingService extends DaemonService {
    private static final String TAG = LiveTrackingService.class.getSimpleName();

    /**
     * Public keys that callers put as boolean extras; onStartCommand tests for them with hasExtra,
     * not with the Intent action.
     */
    public static final String ACTION_START_TRACK = "action_start_track";
    public static final String ACTION_END_TRACK = "action_end_track";
    /**
     * Set on the PendingIntent that the report alarm delivers, and handled by traceReport.
     */
    private static final String ACTION_REPORT = "action_report";
    private static final String ACTION_REQUEST_LOCATION_EVENT_REPORT = "action_event_report";
    /**
     * Carries a LocusParams parcelable, which onStartCommand stores with
     * TrackingConfig.setInitParams.
     */
    private static final String ACTION_INIT_PARAMS = "action_init_params";
    private static final String ACTION_LOCATION = "action_location";
    private static final String ACTION_SET_MODE = "action_set_mode";
    private static final String ACTION_LOCATION_PARAMS = "action_location_params";
    /**
     * Unlike the other keys, this one is compared against the Intent action in tryStartKeepAlive,
     * not looked up as an extra.
     */
    private static final String ACTION_KEEP_ALIVE = "action_keep_alive";
    private static final String ACTION_UPDATE_REPORT_CONFIG = "action_update_report_config";
    private static final String ACTION_UPDATE_TRACK_CONFIG = "action_update_track_config";
    private static final String ACTION_UPDATE_WORK_START_CONFIG = "action_update_work_start_config";
    private static final String ACTION_UPDATE_WORK_END_CONFIG = "action_update_work_end_config";
    private static final String ACTION_UPDATE_NOTIFICATION = "action_update_notification";

    /**
     * Wall-clock milliseconds of the last upload started by reportAllData. Starting at 0 means the
     * first call always passes the minimum-interval check.
     */
    private long lastReportTime = 0L;

    /**
     * Distinct request codes keep the report and location PendingIntents apart, because Intent
     * matching ignores extras and both Intents target the same component.
     */
    private static final int CODE_REPORT = 2;
    private static final int CODE_LOCATION = 3;

    /**
     * Applied in reportAllData only when the transfer type is not "private_mtop".
     */
    private static final int MIN_REPORT_INTERVAL = 3000; //最小上报间隔
    private static final int MAX_REPORT_INTERVAL = 600000; //最大上报间隔
    //重复过滤相关
    private static final int MAX_REPETITION_TIME = 300000; //超过这个则本次算作有效，进行后续过滤
    private static final int MAX_VALID_TIME = 60000; //在这期间距离上次纯正的定位点，则不进行采集
    private static final int MAX_OVER_TIME = 6000;
    /**
     * Set only in saveLocation for fixes that passed every filter. While it is null, the
     * repetition and distance filters never drop anything.
     */
    private AMapLocation priorNiceLocation;
    private long priorNiceLocationTime; //最后一次成功定位的时间

    /**
     * Proxy to the bound storage service. It is null before onServiceConnected and after a
     * disconnect, so every forwarding wrapper checks it first.
     */
    private ILocationAidlInterface mLocationAidlInterface;
    //过滤类型
    public static final int FILTER_NEED_NOT = 0; //不需要过滤直接收集
    public static final int FILTER_BY_DISTANCE = 1; // 通过距离过滤
    public static final int FILTER_BY_ACCURACY = 2; // 通过精度过滤
    public static final int FILTER_BY_TIME = 3; // 通过时间过滤

    /**
     * Written only by the ServiceConnection callbacks and mirrors whether mLocationAidlInterface
     * is currently live.
     */
    boolean bindConnected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before the log line, so a resumed track starts during onCreate, before any
        // start command is delivered.
        init();
        LogUtil.d(TAG, "onCreate");
    }

    /**
     * The location client and its listener must exist before restoreTrackingIfNeeded. Otherwise
     * startTrack's call to startLocation would hit the isInitLocationManager guard and return
     * without starting location.
     */
    private void init() {
        ApplicationUtil.initTrackingApplication(getApplication());
        initANewLocationClient();
        restoreTrackingIfNeeded();
        bindStorageService();
    }

    /**
     * Registers an in-process adapter with LocationManager that relays each of its four callbacks
     * to the remote interface. Callbacks that arrive while unbound are dropped silently.
     */
    private void bindStorageService() {
        LocationManager.getInstance(this).setLocationAidlListener(new ILocationAidlInterface() {
            @Override
            public void onStartLocation() throws RemoteException {
                if (mLocationAidlInterface != null) {
                    mLocationAidlInterface.onStartLocation();
                }
            }

            @Override
            public void onStopLocation() throws RemoteException {
                if (mLocationAidlInterface != null) {
                    mLocationAidlInterface.onStopLocation();
                }
            }

            @Override
            public void onAcquireLocation() throws RemoteException {
                if (mLocationAidlInterface != null) {
                    mLocationAidlInterface.onAcquireLocation();
                }
            }

            @Override
            public void onSaveLocation() throws RemoteException {
                if (mLocationAidlInterface != null) {
                    mLocationAidlInterface.onSaveLocation();
                }
            }

            @Override
            public IBinder asBinder() {
                // The adapter is only invoked locally through LocationManager, so it exposes no
                // binder of its own.
                return null;
            }
        });
        // Binding happens after the listener is registered, so callbacks are forwarded as soon as
        // onServiceConnected sets the proxy.
        startStorageService();
    }


    /**
     * Binds with BIND_AUTO_CREATE so the storage service is created if needed. Each retry after a
     * disconnect creates a new ServiceConnection.
     */
    private void startStorageService() {
        Intent intent = new Intent(this, LocationStorageService.class);
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mLocationAidlInterface = ILocationAidlInterface.Stub.asInterface(service);
                bindConnected = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mLocationAidlInterface = null;
                bindConnected = false;
                // Re-binds 3 seconds after a disconnect. The Rx timer emits on its default
                // computation scheduler, so startStorageService runs off the main thread.
                Observable.timer(3, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        startStorageService();
                    }
                });
            }
        }, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Only the location manager is torn down here. Alarms that were already set still exist
        // with AlarmManager and can start the service again.
        destroyCurrentLocationClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Runs for every non-null Intent before the extras are checked, so a keep-alive action
            // is honoured even when the Intent also carries a command extra.
            tryStartKeepAlive(intent.getAction());
        }

        // The branches are tested in order and the first match returns. An Intent carrying several
        // keys therefore runs only the earliest one, for example init params before start track.
        if (intent != null && intent.hasExtra(ACTION_INIT_PARAMS)) {
            LogUtil.d(TAG, "初始化配置");
            LocusParams params = intent.getParcelableExtra(ACTION_INIT_PARAMS);
            TrackingConfig.setInitParams(this, params);
            return START_NOT_STICKY;
        }

        if (intent != null && intent.hasExtra(ACTION_START_TRACK)) {
            LogUtil.d(TAG, "收到启动追踪指令");
            startTrack();
            return START_NOT_STICKY;
        }

        if (intent != null && intent.hasExtra(ACTION_END_TRACK)) {
            LogUtil.d(TAG, "收到停止追踪指令");
            endTrack();
            return START_NOT_STICKY;
        }

        if (intent != null && intent.hasExtra(ACTION_LOCATION)) {
            LogUtil.d(TAG, "收定位指令:traceLocation");
            traceLocation();
            return START_NOT_STICKY;
        }

        if (intent != null && intent.hasExtra(ACTION_REPORT)) {
            LogUtil.d(TAG, "收到上报指令");
            traceReport();
            return START_NOT_STICKY;
        }

        if (intent != null && (intent.hasExtra(ACTION_UPDATE_TRACK_CONFIG) || intent.hasExtra(ACTION_UPDATE_REPORT_CONFIG))) {
            LogUtil.d(TAG, "更新配置");
            // If only one interval extra is present, the other falls back to the CNConfig default,
            // not the stored value. For example, an Intent with only a track interval of 30 resets
            // the report interval to the default.
            int trackInterval = intent.getIntExtra(ACTION_UPDATE_TRACK_CONFIG, CNConfig.getDefaultTrackInterval());
            int reportInterval = intent.getIntExtra(ACTION_UPDATE_REPORT_CONFIG, CNConfig.getDefaultReportInterval());

            // The work window changes only when both the start and the end extras are present, as
            // the five-argument updateConfig helper sends them.
            if (intent.hasExtra(ACTION_UPDATE_WORK_START_CONFIG) && intent.hasExtra(ACTION_UPDATE_WORK_END_CONFIG)) {

                String startTime = intent.getStringExtra(ACTION_UPDATE_WORK_START_CONFIG);
                String endTime = intent.getStringExtra(ACTION_UPDATE_WORK_END_CONFIG);
                TrackingConfig.setWorkTime(getApplicationContext(), startTime, endTime);
            }
            // The persisted work time is written before the intervals, and both changes apply
            // together in this one command.
            updateConfig(trackInterval, reportInterval);
            return START_NOT_STICKY;
        }

        if (intent != null && intent.hasExtra(ACTION_SET_MODE)) {
            LogUtil.d(TAG, "设置定位模式");
            // The default id 1 is never used in practice, because hasExtra already guarantees the
            // key is present.
            int modeId = intent.getIntExtra(ACTION_SET_MODE, 1);
            setMode(modeId);
            return START_NOT_STICKY;
        }

        if (intent != null && intent.hasExtra(ACTION_LOCATION_PARAMS)) {
            LogUtil.d(TAG, "设置定位参数");
            LocationParams locationParams = intent.getParcelableExtra(ACTION_LOCATION_PARAMS);
            setLocationParams(locationParams);
            return START_NOT_STICKY;
        }

        if (intent != null && intent.hasExtra(ACTION_REQUEST_LOCATION_EVENT_REPORT)) {
            LogUtil.d(TAG, "上报事件");
            EventParams eventParams = intent.getParcelableExtra(ACTION_REQUEST_LOCATION_EVENT_REPORT);
            reportEventByLocation(eventParams);
            return START_NOT_STICKY;
        }

        if (intent != null && intent.hasExtra(ACTION_UPDATE_NOTIFICATION)) {
            LogUtil.d(TAG, "更新通知栏");

            NotifyStatusMessage msg = intent.getParcelableExtra(ACTION_UPDATE_NOTIFICATION);

            // Only the four report fields of the incoming message are merged into the stored
            // status. startTrack and the location fields keep their stored values.
            NotifyStatusMessage startStatus = NotifyStatusConfig.getStartStatus(this);

            startStatus.setReportInit(msg.isReportInit());
            startStatus.setReportStatus(msg.isReportStatus());
            startStatus.setReportTime(msg.getReportTime());
            startStatus.setReportError(msg.getReportError());

            NotifyStatusConfig.setStartStatus(this, startStatus);

            updateNotification(this);
            return START_NOT_STICKY;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Takes a single fix from a fresh OnceLocationManager, independent of the continuous client.
     * The result skips every filter and never updates priorNiceLocation. A success is saved with
     * the event params and flag true; a failure becomes an ExceptionRecord whose info is a JSON
     * map of error code and message.
     */
    private void reportEventByLocation(final EventParams params) {
        OnceLocationManager onceLocationManager = OnceLocationManager.createOnceInstance(getApplicationContext());
        onceLocationManager.startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    LocationStorageService.saveLocation(LiveTrackingService.this, location, params, true);
                } else {
                    ExceptionRecord errorRecord = new ExceptionRecord();
                    errorRecord.setPickTime(location.getTime());
                    errorRecord.setErrorCode("locate_fail");
                    Map<String, String> errorMap = new HashMap<>();
                    errorMap.put("errorCode", String.valueOf(location.getErrorCode()));
                    errorMap.put("errorInfo", String.valueOf(location.getErrorInfo()));
                    errorRecord.setErrorInfo(JSON.toJSONString(errorMap));
                    LocationStorageService.saveError(LiveTrackingService.this, errorRecord, params);
                }
            }
        });
    }

    /**
     * Handler for the report alarm. It re-arms the next report alarm even when reportAllData
     * throttles the upload, so the report chain keeps running.
     */
    private void traceReport() {
        LogUtil.e("traceReport", "traceReport");
        reportAllData();
        startNextLocationReport();
    }

    /**
     * Handler for the location alarm used in low-power mode. It requests a fix only inside the
     * configured work time, but schedules the next alarm either way, so checking resumes once work
     * time begins.
     */
    private void traceLocation() {
        try {
            if (LocationManager.getInstance(this).checkWorkState()) {
                LocationManager.getInstance(this).startLocation();
                LogUtil.v("traceLocation", "traceLocation:startLocation onsce");
            } else {
                LogUtil.e("traceLocation", "not in worktime,wait next");
            }
            startNextLocationTrack();
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Without init params the transfer type defaults to "private_cdss". "private_mtop" always
     * uploads. Every other value, including null or empty, is throttled to one upload per 3000 ms.
     */
    private void reportAllData() {
        long curTime = System.currentTimeMillis();

        LocusParams params = LocusConfig.getInitParams(ApplicationUtil.getApplication());
        String transferType = "private_cdss";
        if (params != null) {
            transferType = params.getTransferType();
        }
        if (!TextUtils.isEmpty(transferType) && transferType.equals("private_mtop")) {
            LogUtil.d(TAG, "上报轨迹--上报");
            LocationReportService.reportLocation(getApplicationContext());
            lastReportTime = curTime;
        } else {
            // Example: last upload at t=10000 ms and a call at t=12000 gives 2000 < 3000, so it is
            // dropped; a call at t=13500 gives 3500 and uploads.
            if (curTime - lastReportTime < MIN_REPORT_INTERVAL) {
                LogUtil.d(TAG, "上报轨迹--拦截，间隔小于最小间隔：" + (curTime - lastReportTime) / 1000);
                return;
            }
            LogUtil.d(TAG, "上报轨迹--上报");
            LocationReportService.reportLocation(getApplicationContext());
            lastReportTime = curTime;
        }
    }

    /**
     * Measures elapsed time from the report time stored in the notification status, which
     * startTrack, endTrack and notification-update commands set. This method never updates that
     * time itself, and reportAllData still applies its own throttle afterwards.
     */
    private void tryReportLocation() {
        int reportInterval = TrackingConfig.getReportInterval(getApplicationContext());//s-->ms
        long startTime = NotifyStatusConfig.getStartStatus(this).getReportTime();
        long past = System.currentTimeMillis() - startTime;
        // The interval is in seconds. Example: a 60 s interval with the report time 70 s ago gives
        // 70000 > 60000, so an upload is forced.
        if (past > reportInterval * 1000L) {
            LogUtil.d(TAG, "上报轨迹--定位回调--超过上报间隔，强制上报:" + past / 1000);
            reportAllData();
        } else if (past > 300000L) {
            LogUtil.d(TAG, "上报轨迹--定位回调--超过最大上报时间间隔，强制上报:" + past / 1000);
            reportAllData();
        } else {
            LogUtil.d(TAG, "上报轨迹--定位回调--正常间隔内不上报:" + past / 1000);
        }
    }

    /**
     * interval is in seconds and is added to the current calendar time. set() arms a single
     * RTC_WAKEUP alarm, so every handler must re-arm its own chain. On newer Android, set()
     * delivery is inexact.
     */
    private static void scheduleNextTask(final Context context, int interval, PendingIntent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.SECOND, interval);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intent);
    }

    /**
     * The action name becomes a boolean extra key rather than the Intent action.
     * FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code, so an
     * alarm still holding the old one can no longer fire.
     */
    private PendingIntent getTaskIntent(final Context context, String action, int requestCode) {
        Intent intent = new Intent(context, getClass());
        intent.putExtra(action, true);
        return PendingIntent.getService(context,
                requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Reads the interval from TrackingConfig on each call, so an interval changed by updateConfig
     * takes effect from the next scheduled report.
     */
    private void startNextLocationReport() {
        int reportInterval = TrackingConfig.getReportInterval(getApplicationContext());

        scheduleNextTask(this, reportInterval,
                getTaskIntent(this, ACTION_REPORT, CODE_REPORT));
    }

    private void startNextLocationTrack() {
        int trackInternal = TrackingConfig.getTrackInterval(getApplicationContext());
        scheduleNextTask(this, trackInternal,
                getTaskIntent(this, ACTION_LOCATION, CODE_LOCATION));
    }

    /**
     * Clears RecordUtil, then logs a launch_config event only when location is not already
     * running, so resuming a live session adds no duplicate. A start_track event is always logged.
     * The init params are dereferenced with no null check, so they must be set before tracking
     * starts.
     */
    private void startTrack() {
        LogUtil.d(TAG, "startTrack");
        RecordUtil.clear();
        LocusParams params = TrackingConfig.getInitParams(getApplicationContext());

        int trackInternal = TrackingConfig.getTrackInterval(this);
        int reportInternal = TrackingConfig.getReportInterval(getApplicationContext());

        if (!LocationManager.getInstance(this).isStartedLocation()) {
            Map<String, String> map = new HashMap<>();
            // The value PackManager returns is stored as a decimal string inside the event's JSON
            // map, next to both intervals.
            long dangerousPermissions = PackManager.getAccessPermissions(this);
            map.put("permission", String.valueOf(dangerousPermissions));
            map.put("collectionInterval", String.valueOf(trackInternal));
            map.put("uploadInterval", String.valueOf(reportInternal));
            EventRecord eventRecord = new EventRecord();
            eventRecord.setPickTime(System.currentTimeMillis());
            eventRecord.setDeviceTime(new Date());
            eventRecord.setEis("launch_config");
            eventRecord.setEp(JSON.toJSONString(map));
            LocationStorageService.saveEvent(LiveTrackingService.this, eventRecord);
        }

        //保存一个开始轨迹
        EventRecord record = new EventRecord();
        record.setPickTime(System.currentTimeMillis());
        record.setDeviceTime(new Date());
        record.setEis("start_track");
        LocationStorageService.saveEvent(this, record);

        // Continuous location starts only when enabled in the init params, and startLocation does
        // nothing if the manager was not initialized.
        if (params.isOpenLocation()) {
            LogUtil.d(TAG, "支持启动定位");
            startLocation();
        } else {
            LogUtil.d(TAG, "不支持启动定位");
        }

        // The location alarm chain is armed only in low-power mode; the report alarm below is
        // armed in every case.
        if (params.isLowPowerMode()) {
            scheduleNextTask(getApplicationContext(), trackInternal,
                    getTaskIntent(getApplicationContext(), ACTION_LOCATION, CODE_LOCATION));
        }

        scheduleNextTask(getApplicationContext(), reportInternal,
                getTaskIntent(getApplicationContext(), ACTION_REPORT, CODE_REPORT));

        // The flag is persisted before tryStartKeepAlive, because that method checks isTracking.
        // It also lets restoreTrackingIfNeeded resume after the service is recreated.
        TrackingConfig.setTracking(this, true);

        tryStartKeepAlive(ACTION_KEEP_ALIVE);

        //更新通知栏
        NotifyStatusMessage startStatus = NotifyStatusConfig.getStartStatus(this);
        startStatus.setStartTrack(true);
        startStatus.setLocationInit(false);
        startStatus.setLocationStatus(false);
        startStatus.setLocationTime(System.currentTimeMillis());
        startStatus.setLocationError("");
        startStatus.setReportInit(false);
        startStatus.setReportStatus(false);
        startStatus.setReportTime(System.currentTimeMillis());
        startStatus.setReportError("");
        NotifyStatusConfig.setStartStatus(this, startStatus);
        updateNotification(this);
    }

    /**
     * Acts only for the keep-alive action while tracking is on. The alarm period is ten report
     * intervals in milliseconds; for example, a 60 s interval gives 600000 ms. The returned
     * PendingIntent is kept so endTrack can cancel it.
     */
    private void tryStartKeepAlive(String action) {
        if (ACTION_KEEP_ALIVE.equalsIgnoreCase(action)) {
            LogUtil.d(TAG, "onStartCommand:startKeepAlive");
            if (TrackingConfig.isTracking(this)) {
                int repIntrl = TrackingConfig.getReportInterval(this) * 10 * 1000;
                keepAlivePendingIntent = KeepAliveAlarmManager.startAlarmTimer(this, repIntrl, getPackageName(), ACTION_KEEP_ALIVE, getClass(), 1);
            }
        }
    }

    /**
     * Set only by tryStartKeepAlive and read only by endTrack.
     */
    private PendingIntent keepAlivePendingIntent;

    /**
     * Stops location first, then cancels both alarm chains. Cancelling works because getTaskIntent
     * rebuilds PendingIntents that match the scheduled ones by request code and Intent.
     */
    private void endTrack() {
        LogUtil.d(TAG, "endTrack");
        Context context = getApplicationContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        stopLocation();
        am.cancel(getTaskIntent(context, ACTION_REPORT, CODE_REPORT));
        am.cancel(getTaskIntent(context, ACTION_LOCATION, CODE_LOCATION));
        if (keepAlivePendingIntent != null) {
            am.cancel(keepAlivePendingIntent);
        }
        // Clearing the flag stops restoreTrackingIfNeeded from resuming, and stops later
        // keep-alive actions from re-arming their alarm.
        TrackingConfig.setTracking(this, false);

        //更新通知栏
        NotifyStatusMessage startStatus = NotifyStatusConfig.getStartStatus(this);
        startStatus.setStartTrack(false);
        startStatus.setLocationInit(false);
        startStatus.setLocationStatus(false);
        startStatus.setLocationTime(System.currentTimeMillis());
        startStatus.setLocationError("");
        startStatus.setReportInit(false);
        startStatus.setReportStatus(false);
        startStatus.setReportTime(System.currentTimeMillis());
        startStatus.setReportError("");
        NotifyStatusConfig.setStartStatus(this, startStatus);
        updateNotification(this);

        // 保存结束轨迹的标志
        EventRecord record = new EventRecord();
        record.setPickTime(System.currentTimeMillis());
        record.setDeviceTime(new Date());
        record.setEis("end_track");
        // The end event is sent straight to LocationReportService, unlike the start events, which
        // go to storage.
        LocationReportService.reportEventImmediately(this, record);
    }

    /**
     * Maps a mode id to the AMap mode, and any unknown id falls back to high accuracy. It does
     * nothing if the location manager has not been initialized yet.
     */
    private void setMode(int modeId) {
        if (!LocationManager.getInstance(getApplicationContext()).isInitLocationManager()) {
            LogUtil.e(TAG, "设置mode失败,client未初始化");
            return;
        }
        if (modeId == LocationMode.Battery_Saving.getId()) {
            LocationManager.getInstance(getApplicationContext()).setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        } else if (modeId == LocationMode.High_Accuracy.getId()) {
            LocationManager.getInstance(getApplicationContext()).setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        } else if (modeId == LocationMode.Device_Sensors.getId()) {
            LocationManager.getInstance(getApplicationContext()).setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        } else {
            LocationManager.getInstance(getApplicationContext()).setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
    }

    /**
     * Edits the manager's current option object in place, then passes it back through
     * updateLocationClientOption. Each of the three guards returns early and only logs.
     */
    private void setLocationParams(LocationParams params) {
        if (params == null) {
            LogUtil.e(TAG, "设置locationMode失败,params is null");
            return;
        }
        if (!LocationManager.getInstance(getApplicationContext()).isInitLocationManager()) {
            LogUtil.e(TAG, "设置locationMode失败,client未初始化");
            return;
        }

        AMapLocationClientOption option = LocationManager.getInstance(getApplicationContext()).getLocationClientOption();
        if (option == null) {
            LogUtil.e(TAG, "设置locationMode失败,option为初始化");
            return;
        }
        option.setLocationCacheEnable(params.isLocationCacheEnable());
        option.setNeedAddress(params.isNeedAddress());
        // The track interval is in seconds and AMap expects milliseconds; for example, 10 becomes
        // 10000.
        option.setInterval(params.getTrackInterval() * 1000);

        if (params.getLocationMode().getId() == LocationMode.Battery_Saving.getId()) {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        } else if (params.getLocationMode().getId() == LocationMode.High_Accuracy.getId()) {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        } else if (params.getLocationMode().getId() == LocationMode.Device_Sensors.getId()) {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        } else {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        LocationManager.getInstance(getApplicationContext()).updateLocationClientOption(option);
    }

    private void destroyCurrentLocationClient() {
        // Unconditional: the log message below is printed whether or not a client existed.
        LocationManager.getInstance(getApplicationContext()).destroyLocationManager();
        LogUtil.d(TAG, "当前高德定位client不为空, 销毁client");
    }

    /**
     * Builds the continuous client from the stored init params and the TrackingConfig interval,
     * then attaches onLocationListener. The params are dereferenced with no null check. The sensor
     * and low-power flags are only logged here.
     */
    private void initANewLocationClient() {
        LocusParams params = TrackingConfig.getInitParams(getApplicationContext());

        int interval = TrackingConfig.getTrackInterval(getApplication());
        boolean isOpenSensor = params.isOpenSensor();
        boolean isLowPowerMode = params.isLowPowerMode();

        LocationManager.getInstance(getApplicationContext()).initLocationManager(interval);

        LocationManager.getInstance(getApplicationContext()).setLocationListener(onLocationListener);

        if (params.isNeedRecoder()) {
            LocationManager.getInstance(getApplicationContext()).initRecorder();
            LogUtil.d(TAG, "允许cnrecoder");
        } else {
            LogUtil.d(TAG, "禁止cnrecoder");
        }
        LogUtil.d(TAG, "创建一个新的定位client:" + isLowPowerMode + "  sensor:" + isOpenSensor + "  interval:" + interval);
    }

    /**
     * 短时间重复点过滤
     */
    private boolean isValidLocation(final Context context, final AMapLocation curLocation) {
        // Returns true whenever an accepted fix is less than 60 s old, whatever the position.
        // Example: prior fix at t=100000 ms and now 150000 gives 50000 < 60000, so true.
        long now = System.currentTimeMillis();

        //within MAX_VALID_TIME of the last nice location, drop duplicated location
        if (priorNiceLocationTime > 0 && (now - priorNiceLocationTime < MAX_VALID_TIME)) {
            LogUtil.d(TAG,
                    "filterLocation:1 分钟内位置重复 ----> 丢弃    "
                            + ",time: " + curLocation.getTime()
                            + " ,type:" + curLocation.getLocationType()
                            + " ,lat:" + curLocation.getLatitude()
                            + " ,lon: " + curLocation.getLongitude()
                            + " ,speed: " + curLocation.getSpeed()
                            + " ,aoi: " + curLocation.getAoiName()
                            + " ,poi: " + curLocation.getPoiName()
                            + " ,alt: " + curLocation.getAltitude()
                            + " ,ac:" + curLocation.getAccuracy());
            return true;
        }
        return false;
    }

    /**
     * 判断是否对定位点过滤
     *
     * @return
     * 0：不需要过滤
     * 1：位移距离过滤
     * 2：精度过滤
     * 3：短时间重复过滤
     */
    private int isFilterLocation(final Context context, final AMapLocation curLocation) {

        // Filters run in a fixed order: repetition, then accuracy, then distance. The first that
        // matches decides the code, so a fix dropped for repetition is never checked for accuracy.
        LocusParams params = TrackingConfig.getInitParams(context);
        int tmpFltDist = params.getAccuracyFilter();

        // 短时间重复过滤
        if (params.isFilterRepetition()) {
            if (isFilterLocationByTime(context, curLocation)) {
                float repAcc = params.getFilterRepAcc();
                // A repAcc of 0 means every repeat is dropped. Otherwise a repeat with good
                // accuracy is kept. Example: with repAcc 30, accuracy 50 returns FILTER_BY_TIME,
                // while accuracy 20 falls through to the accuracy check.
                if (repAcc == 0) {
                    return FILTER_BY_TIME;
                }
                if (curLocation.getAccuracy() > repAcc) {
                    LogUtil.d(TAG, "filterLocation: 精度过大按时间重复过滤  repAcc:" + repAcc);
                    return FILTER_BY_TIME;
                } else {
                    LogUtil.d(TAG, "filterLocation: 精度ok 不过滤  repAcc:" + repAcc);
                }
            }
        }

        // 精度过滤
        if (isFilterLocationByAccuracy(context, curLocation, tmpFltDist)) {
            return FILTER_BY_ACCURACY;
        }

        // 位移距离过滤
        if (isFilterLocationByDistance(context, curLocation)) {
            return FILTER_BY_DISTANCE;
        }

        return FILTER_NEED_NOT;
    }

    /**
     * 精度过滤
     */
    private boolean isFilterLocationByAccuracy(final Context context, final AMapLocation nowLocation, int tmpFltDist) {
        // 精度过滤
        if (tmpFltDist == 0) {
            // A configured 0 means the default valid accuracy. A positive value below the default
            // minimum is raised to that minimum. A negative value is left unchanged.
            tmpFltDist = CNConfig.getDefaultValidAccuracy();
        } else if (tmpFltDist > 0 && tmpFltDist < CNConfig.getDefaultMinAccuracy()) {
            tmpFltDist = CNConfig.getDefaultMinAccuracy();
        }
        // The comparison is inclusive: with a threshold of 100, a fix reporting accuracy 100 is
        // dropped.
        if (nowLocation.getAccuracy() >= tmpFltDist) {
            LogUtil.d(TAG,
                    "filterLocation:精度过低 ----> 丢弃    "
                            + ",time: " + nowLocation.getTime()
                            + " ,type:" + nowLocation.getLocationType()
                            + " ,lat:" + nowLocation.getLatitude()
                            + " ,lon: " + nowLocation.getLongitude()
                            + " ,alt: " + nowLocation.getAltitude()
                            + " ,aoi: " + nowLocation.getAoiName()
                            + " ,poi: " + nowLocation.getPoiName()
                            + " ,ac:" + nowLocation.getAccuracy()
                            + " ,distance: " + tmpFltDist
            );
            return true;
        }

        LogUtil.d(TAG,
                "filterLocation:有效数据 ----> 保存    "
                        + ",time: " + nowLocation.getTime()
                        + " ,type:" + nowLocation.getLocationType()
                        + " ,lat:" + nowLocation.getLatitude()
                        + " ,lon: " + nowLocation.getLongitude()
                        + " ,speed: " + nowLocation.getSpeed()
                        + " ,aoi: " + nowLocation.getAoiName()
                        + " ,poi: " + nowLocation.getPoiName()
                        + " ,alt: " + nowLocation.getAltitude()
                        + " ,ac:" + nowLocation.getAccuracy()
                        + " ,distance: " + tmpFltDist
        );

        return false;
    }

    /**
     * 重复点过滤
     */
    private boolean isFilterLocationByTime(final Context context, final AMapLocation nowLocation) {
        // Uses device time, not the fix's own time, because priorNiceLocationTime is also set from
        // System.currentTimeMillis.
        long now = System.currentTimeMillis();

        if (priorNiceLocation != null && priorNiceLocationTime > 0) {
            // 5分钟内位置重复过滤 （纯定位）
            if ((now - priorNiceLocationTime < MAX_REPETITION_TIME)
                    && nowLocation.getAltitude() == priorNiceLocation.getAltitude()
                    && nowLocation.getLongitude() == priorNiceLocation.getLongitude()
                    && nowLocation.getLatitude() == priorNiceLocation.getLatitude()) {
                LogUtil.d(TAG,
                        "filterLocation:1 分钟内位置重复 ----> 丢弃    "
                                + ",time: " + nowLocation.getTime()
                                + " ,type:" + nowLocation.getLocationType()
                                + " ,lat:" + nowLocation.getLatitude()
                                + " ,lon: " + nowLocation.getLongitude()
                                + " ,speed: " + nowLocation.getSpeed()
                                + " ,alt: " + nowLocation.getAltitude()
                                + " ,ac:" + nowLocation.getAccuracy());
                return true;
            }
        }
        return false;
    }


    /**
     * 距离过滤
     */
    private boolean isFilterLocationByDistance(final Context context, final AMapLocation nowLocation) {
        // Drops a fix that lies too far from the last accepted one, but only within a short
        // window. Nothing is dropped when there is no prior fix.
        long now = System.currentTimeMillis();

        // 获取配置的定位间隔
        LocusParams params = TrackingConfig.getInitParams(context);
        // This interval comes from the init params, not from TrackingConfig.getTrackInterval, so
        // updateConfig does not change this window.
        int trackInterval = params.getTrackInterval();
        int maxDistance = params.getMaxDistanceFilter();

        // 两点间距离过大过滤
        if (priorNiceLocation != null && nowLocation != null && priorNiceLocationTime > 0 &&
                (now - priorNiceLocationTime < (trackInterval + 10) * 1000L)) {

            double distance = AMapUtils.calculateLineDistance(new LatLng(priorNiceLocation.getLatitude(),
                            priorNiceLocation.getLongitude()),
                    new LatLng(nowLocation.getLatitude(), nowLocation.getLongitude()));
            // The distance is the straight-line meters computed by AMapUtils, compared against
            // maxDistance from the init params.
            if (distance > maxDistance) {
                LogUtil.d(TAG,
                        "filterLocation:两点间距离过大 ----> 丢弃    "
                                + ",time: " + nowLocation.getTime()
                                + " ,type:" + nowLocation.getLocationType()
                                + " ,lat:" + nowLocation.getLatitude()
                                + " ,lon: " + nowLocation.getLongitude()
                                + " ,alt: " + nowLocation.getAltitude()
                                + " ,ac:" + nowLocation.getAccuracy()
                );
                return true;
            }
        }
        return false;
    }

    /**
     * Only accepted fixes update the prior-fix fields, stamped with the device's current time.
     * Failed fixes become locate_fail ExceptionRecords with no event params.
     */
    private void saveLocation(final Context context, AMapLocation aMapLocation, boolean isNice) {
        if (isNice) {
            priorNiceLocationTime = System.currentTimeMillis();
            priorNiceLocation = aMapLocation;
        }
        if (isNice) {
            LocationStorageService.saveLocation(getApplication(), aMapLocation);
        } else {
            ExceptionRecord errorRecord = new ExceptionRecord();
            errorRecord.setPickTime(aMapLocation.getTime());
            errorRecord.setErrorCode("locate_fail");
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("errorCode", String.valueOf(aMapLocation.getErrorCode()));
            errorMap.put("errorInfo", String.valueOf(aMapLocation.getErrorInfo()));
            errorRecord.setErrorInfo(JSON.toJSONString(errorMap));
            LocationStorageService.saveError(this, errorRecord, null);
        }
        //延时把上报超时检测加进去，保证这里存的一定在数据之后
        delayRun(new Runnable() {
            @Override
            public void run() {
                tryReportLocation();
            }
        }, 1000);
    }

    /**
     * new Handler() attaches to the calling thread's Looper and throws on a thread without one. In
     * that case the exception is printed and the runnable never runs.
     */
    private void delayRun(Runnable runnable, int delayMillionS) {
        try {
            Handler handler = new Handler();
            handler.postDelayed(runnable, delayMillionS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without starting location if the client was not initialized. initANewLocationClient
     * in onCreate is what sets it up.
     */
    private void startLocation() {
        if (!LocationManager.getInstance(getApplicationContext()).isInitLocationManager()) {
            LogUtil.e(TAG, "请求定位时,client为空!");
            return;
        }
        LocationManager.getInstance(getApplicationContext()).startLocation();
        LogUtil.d(TAG, "启动高德定位");
    }

    private void stopLocation() {
        if (!LocationManager.getInstance(getApplicationContext()).isInitLocationManager()) {
            LogUtil.e(TAG, "请求定位时,client为空!");
            return;
        }
        // Only the shared client is stopped; the alarm chains are handled separately by endTrack.
        LocationManager.getInstance(getApplicationContext()).stopLocation();
        LogUtil.d(TAG, "关闭高德定位");
    }

    private void restoreTrackingIfNeeded() {
        // Tracking resumes only when the persisted flag is set and LocationStore holds a non-empty
        // user id.
        if (TrackingConfig.isTracking(this) && !TextUtils.isEmpty(LocationStore.getInstance(this).getUserId())) {
            LogUtil.d(TAG, "恢复追踪");
            startTrack();
        }
    }

    /**
     * Every callback updates the notification status first, on success and on failure alike.
     * Filtering and storing come after that.
     */
    private final AMapLocationListener onLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            //更新通知栏
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                NotifyStatusMessage startStatus = NotifyStatusConfig.getStartStatus(LiveTrackingService.this);
                startStatus.setLocationInit(true);
                startStatus.setLocationStatus(true);
                startStatus.setLocationTime(System.currentTimeMillis());
                startStatus.setLocationError("");
                NotifyStatusConfig.setStartStatus(LiveTrackingService.this, startStatus);
                updateNotification(LiveTrackingService.this);
            } else {
                LogUtil.d(TAG, "定位失败:   " + aMapLocation.getErrorCode());
                NotifyStatusMessage startStatus = NotifyStatusConfig.getStartStatus(LiveTrackingService.this);
                startStatus.setLocationInit(true);
                startStatus.setLocationStatus(false);
                startStatus.setLocationTime(System.currentTimeMillis());
                startStatus.setLocationError(aMapLocation.getErrorCode() + "_" + aMapLocation.getErrorInfo());
                NotifyStatusConfig.setStartStatus(LiveTrackingService.this, startStatus);
                updateNotification(LiveTrackingService.this);
            }

            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // The application context goes to isFilterLocation, which reads the init params
                // through it each time.
                int isFilter = isFilterLocation(LiveTrackingService.this.getApplication(), aMapLocation);

                if (isFilter > 0) {
                    // The nonzero filter code passes through unchanged, so storage can record why
                    // the fix was dropped. priorNiceLocation stays untouched.
                    LocationStorageService.filterLocation(LiveTrackingService.this.getApplicationContext(), isFilter, aMapLocation);
                } else {
                    saveLocation(LiveTrackingService.this.getApplicationContext(), aMapLocation, true);
                }

            } else {
                // Failed fixes bypass the filters and are stored as errors; they too trigger the
                // delayed upload check.
                saveLocation(LiveTrackingService.this.getApplicationContext(), aMapLocation, false);
            }
        }
    };


    /**
     * Applies the track interval to the live client and persists both intervals. Alarms already
     * set keep their old times; the next scheduled ones read the new values from TrackingConfig.
     */
    private void updateConfig(int trackInterval, int reportInterval) {
        LocationManager.getInstance(getApplicationContext()).setInterval(trackInterval);
        TrackingConfig.setTrackInterval(getApplicationContext(), trackInterval);
        TrackingConfig.setReportInterval(getApplicationContext(), reportInterval);
    }


    /**
     * Sends an Intent with no extras and no action, so onStartCommand falls through to the
     * superclass.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Like every helper below, this catches any startService exception, such as a refused
     * background start, and only logs it, so the command is lost.
     */
    public static void startTrack(Context context) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        intent.putExtra(ACTION_START_TRACK, true);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static void endTrack(Context context) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        intent.putExtra(ACTION_END_TRACK, true);

        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * The EventParams parcelable rides under the event-report key and is handed to the one-shot
     * location path.
     */
    public static void reportEventByLocation(Context context, EventParams eventParams) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        intent.putExtra(ACTION_REQUEST_LOCATION_EVENT_REPORT, eventParams);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Sends both intervals, so neither falls back to a CNConfig default when onStartCommand reads
     * them.
     */
    public static void updateConfig(Context context, int trackInterval, int reportInterval) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        intent.putExtra(ACTION_UPDATE_TRACK_CONFIG, trackInterval);
        intent.putExtra(ACTION_UPDATE_REPORT_CONFIG, reportInterval);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Sends both work-time strings, which the update branch requires before it changes the work
     * window.
     */
    public static void updateConfig(Context context, int trackInterval, int reportInterval, String startTime, String endTime) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        intent.putExtra(ACTION_UPDATE_TRACK_CONFIG, trackInterval);
        intent.putExtra(ACTION_UPDATE_REPORT_CONFIG, reportInterval);
        intent.putExtra(ACTION_UPDATE_WORK_START_CONFIG, startTime);
        intent.putExtra(ACTION_UPDATE_WORK_END_CONFIG, endTime);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Init params are handled first in onStartCommand and only persisted, without starting or
     * changing tracking.
     */
    public static void setInitParams(Context context, LocusParams params) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        intent.putExtra(ACTION_INIT_PARAMS, params);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * If the service's location manager is not initialized, the receiving handler ignores these
     * params.
     */
    public static void updateLocationParams(Context context, LocationParams params) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        intent.putExtra(ACTION_LOCATION_PARAMS, params);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static void setMode(Context context, Locus.LocusMode mode) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        // Passes the LocusMode id, which setMode compares with LocationMode ids; an id that
        // matches none selects high accuracy.
        intent.putExtra(ACTION_SET_MODE, mode.id);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * The receiver copies only the report fields of this message into the stored status.
     */
    public static void updateNotificationMessage(Context context, NotifyStatusMessage msg) {
        Intent intent = new Intent(context, LiveTrackingService.class);
        intent.putExtra(ACTION_UPDATE_NOTIFICATION, msg);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }
}
