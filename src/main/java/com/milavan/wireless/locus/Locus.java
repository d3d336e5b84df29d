package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.OnceLocationManager;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.service.LocationReportService;
import com.milavan.wireless.locus.service.LocationStorageService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.transfer.TransferObserver;
import com.milavan.wireless.locus.transfer.TransferWatcherFactory;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Locus API Entry
 *
 */
public class Locus {

    /**
     * Tag for every log line this entry class writes.
     */
    private static final String TAG = Locus.class.getSimpleName();
    /**
     * Volatile so a thread that checks isInited sees the value written by the thread that ran
     * init, without locking.
     */
    private static volatile boolean inited = false;

    /** Local test switch: when on, LocationManager also keeps each location in a local table (cleared down past 100 000 rows). */
    public static boolean localTestOpen = false;

    private Locus() {
    }

    /**
     * init Locus
     *
     * @param application application
     * @param topic       topic, can be null
     */
    public static void init(Application application, String topic, String userId, LocusParams locusParams) {
        // Without an application nothing is stored or started, and isInited keeps returning false.
        if (application == null) {
            LogUtil.e(TAG, "Locus init failed, application can not be null");
            return;
        }
        //Always set userId, even if userID is null
        ApplicationUtil.initApplication(application);
        // The parameters are stored before the single values are split out, so the later
        // getInitParams call reads back what this call just wrote.
        LocusConfig.setInitParams(application, locusParams);
        LocusConfig.setTopic(application, topic);
        LocusConfig.setUserId(application, userId);
        LocusConfig.setDeviceId(application, locusParams.getDeviceId());
        LocusConfig.setAutoWakeup(application, locusParams.isAutoWakeup());
        // Every init resets the tracking flag to off, so tracking only resumes after an explicit
        // startTrack or a start-track intent.
        TrackingConfig.setTracking(application, false);

        // The factory may return null for a transfer type it does not handle. In that case the
        // observer keeps whatever watcher it already had.
        ITransferWatcher iTransferWatcher = TransferWatcherFactory.createWatcher(locusParams.getTransferType());
        if (iTransferWatcher != null) {
            iTransferWatcher.init();
            TransferObserver.getInstance().setWatcher(iTransferWatcher);
        }
        // The intervals and working hours are read back from stored config rather than from the
        // argument, so the service is configured from the persisted copy.
        LocusParams params = LocusConfig.getInitParams(application);
        LiveTrackingService.updateConfig(application, params.getTrackInterval(), params.getReportInterval(), params.getWorkStartTime(), params.getWorkEndTime());
        LiveTrackingService.setInitParams(application, locusParams);
        // The flag is set only after the service has been started. A caller that sees isInited
        // true can rely on the config and service start having run.
        LiveTrackingService.start(application);
        inited = true;
    }

    /**
     * Reports only whether init finished in this process. The flag is never reset, and nothing is
     * persisted.
     */
    public static boolean isInited() {
        return inited;
    }

    /**
     * Same as the four-argument init with a null userId. The userId is still written, as null.
     */
    public static void init(Application application, String topic, LocusParams locusParams) {
        init(application, topic, null, locusParams);
    }

    /**
     * update tracking parameters
     *
     * @param context        context
     * @param trackInterval  tracking interval
     * @param reportInterval report interval
     */
    public static void updateCollectConfig(Context context, int trackInterval, int reportInterval) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        if (trackInterval == 0) {
            LogUtil.e(TAG, "trackInterval can not be 0!");
            return;
        }
        if (reportInterval == 0) {
            LogUtil.e(TAG, "reportInterval can not be 0!");
            return;
        }
        // Returns without effect if init has never stored parameters for this context.
        LocusParams params = LocusConfig.getInitParams(context);
        if (params == null) {
            LogUtil.e(TAG, "local locus cofig is null!");
            return;
        }
        params.setTrackInterval(trackInterval);
        params.setReportInterval(reportInterval);
        LocusConfig.setInitParams(context, params);
        // Persisted first, then pushed to the running service, so a service restart picks up the
        // same values.
        LiveTrackingService.updateConfig(context, trackInterval, reportInterval);
    }


    /**
     * 设置定位时间间隔
     *
     * @param context       context
     * @param trackInterval 定位时间间隔
     */
    public static void setTrackInterval(Context context, int trackInterval) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        if (trackInterval == 0) {
            LogUtil.e(TAG, "trackInterval can not be 0!");
            return;
        }
        LocusParams params = LocusConfig.getInitParams(context);
        if (params == null) {
            LogUtil.e(TAG, "local locus cofig is null!");
            return;
        }
        params.setTrackInterval(trackInterval);
        LocusConfig.setInitParams(context, params);
        LiveTrackingService.updateConfig(context, trackInterval, params.getReportInterval());
    }

    /**
     * 设置上报间隔
     *
     * @param context        context
     * @param reportInterval reportInterval
     */
    public static void setReportInterval(Context context, int reportInterval) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        if (reportInterval == 0) {
            LogUtil.e(TAG, "report Interval can not be 0!");
            return;
        }
        LocusParams params = LocusConfig.getInitParams(context);
        if (params == null) {
            LogUtil.e(TAG, "local locus cofig is null!");
            return;
        }
        params.setReportInterval(reportInterval);
        LocusConfig.setInitParams(context, params);
        LiveTrackingService.updateConfig(context, params.getTrackInterval(), reportInterval);
    }


    /**
     * start tracking
     */
    public static void startTrack(final Context context) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        //定位数据过多时先删除
        LocationStorageService.tryDeleteLocationsIfTooMuch(context);
        //把之前的定位数据上传
        LocationReportService.reportLocation(context);
        //开始定位
        LiveTrackingService.startTrack(context);
    }

    /**
     * stop tracking
     *
     * @param context context
     */
    public static void endTrack(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        // Only stops collection. Points already stored stay until a later report or cleanup.
        LiveTrackingService.endTrack(context);
    }


    /**
     * 设置扩展参数，可为null
     *
     * @param extendParams 扩展参数
     */
    public static void setExtendParams(ExtendParams extendParams) {
        // Uses the application saved by init. Before init there is no application to store
        // against.
        LocusConfig.setExtendParams(ApplicationUtil.getApplication(), extendParams);
    }

    /**
     * 获取扩展参数
     *
     * @return 扩展参数
     */
    public static ExtendParams getExtendParams() {
        return LocusConfig.getExtendParams(ApplicationUtil.getApplication());
    }


    /**
     * 保留地址log
     */
    public static void saveLocation(Context context, AMapLocation location) {
        LocationStorageService.saveLocation(context, location);
    }

    /**
     * 保留地址log
     */
    public static void saveLocation(final Context context, final ExtendParams extendParams) {
        // Saving is deferred until the one-shot location callback fires, so nothing is saved if no
        // fix arrives.
        requestOnceLocation(context, new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // The null argument and the true flag are passed the same way as in the overload
                // that takes a ready location.
                LocationStorageService.saveLocation(context, aMapLocation, null, extendParams, true);
            }
        });
    }

    /**
     * 保留地址log
     */
    public static void saveLocation(Context context, AMapLocation location, ExtendParams extendParams) {
        LocationStorageService.saveLocation(context, location, null, extendParams, true);
    }

    /**
     * 保存地址log 并立刻上传
     */
    public static void saveLocationUploadImmediately(final Context context, AMapLocation location) {
        // Goes straight to the report service with no extend params. Contrary to the name, this
        // call does not itself store anything.
        LocationReportService.reportLocationImmediately(context, location, null);
    }

    /**
     * 保存地址log 并立刻上传
     */
    public static void saveLocationUploadImmediately(final Context context, final ExtendParams extendParams) {
        // Like the deferred save above, the immediate report happens only after a one-shot fix
        // arrives.
        requestOnceLocation(context, new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                LocationReportService.reportLocationImmediately(context, aMapLocation, extendParams);
            }
        });
    }

    /**
     * 保存地址log 并立刻上传
     */
    public static void saveLocationUploadImmediately(Context context, AMapLocation location, EventParams eventParams, ExtendParams extendParams) {
        LocationReportService.reportLocationImmediately(context, location, eventParams, extendParams);
    }


    /**
     * 记录一条event
     *
     * @param context
     * @param eventParams
     */
    public static void reportEventParams(Context context, EventParams eventParams) {
        LiveTrackingService.reportEventByLocation(context, eventParams);
    }

    /**
     * open log
     */
    public static void openLog(Context context) {
        LogUtil.openLog(context);
    }

    /**
     * close log
     */
    public static void closeLog(Context context) {
        LogUtil.closeLog(context);
    }

    public static boolean enableLog(Context context) {
        return LogUtil.enableLog(context);
    }

    public static LocationProcessListener getOnLocationProcessListener() {
        return LocusConfig.getOnLocationProcessListener();
    }

    public static void setOnLocationProcessListener(LocationProcessListener onLocationProcessListener) {
        LocusConfig.setOnLocationProcessListener(onLocationProcessListener);
    }

    /**
     * Each call creates its own one-shot manager. A null listener still triggers a location
     * request, but its result is dropped.
     */
    public static void requestOnceLocation(final Context context, final OnLocationListener listener) {
        OnceLocationManager mgr = OnceLocationManager.createOnceInstance(context);
        mgr.startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != listener) {
                    listener.onLocation(aMapLocation);
                }
            }
        });
    }

    /**
     * Kept for the deprecated setMode. The id is the value passed on, and desc is display text
     * only.
     */
    @Deprecated
    public enum LocusMode {

        Battery_Saving(1, "\u4e0d\u4f1a\u4f7f\u7528GPS\uff0c\u53ea\u4f1a\u4f7f\u7528\u7f51\u7edc\u5b9a\u4f4d(Wi-Fi\u548c\u57fa\u7ad9\u5b9a\u4f4d),\u529f\u8017\u6700\u5c0f,\u5ba4\u5185\u4e0d\u53d7\u5f71\u54cd"),
        High_Accuracy(2, "\u4f1a\u540c\u65f6\u4f7f\u7528\u7f51\u7edc\u5b9a\u4f4d\u548cGPS\u5b9a\u4f4d\uff0c\u4f18\u5148\u8fd4\u56de\u6700\u9ad8\u7cbe\u5ea6\u7684\u5b9a\u4f4d\u7ed3\u679c,\u529f\u8017\u6700\u5927,\u63a8\u8350\u5ba4\u5916\u6709\u7f51\u7edc\u65f6\u4f7f\u7528"),
        Device_Sensors(3, "\u4e0d\u9700\u8981\u8fde\u63a5\u7f51\u7edc\uff0c\u53ea\u4f7f\u7528GPS\u8fdb\u884c\u5b9a\u4f4d\uff0c\u8fd9\u79cd\u6a21\u5f0f\u4e0b\u4e0d\u652f\u6301\u5ba4\u5185\u73af\u5883\u7684\u5b9a\u4f4d,\u63a8\u8350\u5ba4\u5916\u65e0\u7f51\u7edc\u65f6\u4f7f\u7528");

        public final int id;
        public final String desc;

        LocusMode(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

    }


    /**
     * 记录一条event
     */
    public static void reportEvent(Context context, String eventId, Map<String, String> extMap) {
        // Events with a null context or an empty id are dropped without logging.
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        EventRecord eventRecord = new EventRecord();
        // Pick time and device time are taken separately, a few milliseconds apart, from the same
        // clock.
        long pickTime = System.currentTimeMillis();
        eventRecord.setPickTime(pickTime);
        eventRecord.setDeviceTime(new Date());
        eventRecord.setEis(eventId);
        // A null map leaves the extra-params field unset rather than storing a JSON "null".
        if (extMap != null) {
            eventRecord.setEp(JSON.toJSONString(extMap));
        }
        LocationStorageService.saveEvent(context, eventRecord);
    }

    /**
     * 记录一条event 并立刻上传
     */
    public static void reportEventImmediately(Context context, String eventId, Map<String, String> extMap) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        EventRecord eventRecord = new EventRecord();
        long pickTime = System.currentTimeMillis();
        eventRecord.setPickTime(pickTime);
        eventRecord.setDeviceTime(new Date());
        eventRecord.setEis(eventId);
        if (extMap != null) {
            eventRecord.setEp(JSON.toJSONString(extMap));
        }
        // Same record as reportEvent, but sent at once through the report service instead of being
        // queued in storage.
        LocationReportService.reportEventImmediately(context, eventRecord);
    }

    //获取最后一个定位点
    public static SimpleLocation getLastLocation(Context context) {
        return LocationStore.getInstance(context).getLastLocation();
    }

    public static List<SimpleLocation> getHistory(Context context) {
        return LocationStore.getInstance(context).getHistory();
    }

    //获取最后一个定位点
    public static AMapLocation getLastPureLocation(Context context) {
        return LocationStore.getInstance(context).getLastPureLocation();
    }

    /**
     * Returns stored raw locations from the last given number of minutes.
     */
    public static ArrayList<AMapLocation> getFilterLastPureLocations(Context context, int minutes) {
        return LocationStore.getInstance(context).getLastPureLocationsInMinutes(minutes);
    }

    /**
     * Same time window as the overload above, with the result capped at max entries.
     */
    public static ArrayList<AMapLocation> getFilterLastPureLocations(Context context, int minutes, int max) {
        return LocationStore.getInstance(context).getFilterLastPureLocations(minutes, max);
    }

    public static void setMaxHistorySize(int maxHistorySize) {
        LocationStore.setMaxHistorySize(maxHistorySize);
    }

    public static void setLocationParams(LocationParams locationParams) {
        LocusConfig.setLocationParams(ApplicationUtil.getApplication(), locationParams);
        // Stored first, then applied to the running service. Both use the application saved by
        // init.
        LiveTrackingService.updateLocationParams(ApplicationUtil.getApplication(), locationParams);

    }

    public static LocationParams getLocationParams() {
        return LocusConfig.getLocationParams(ApplicationUtil.getApplication());
    }


    @Deprecated
    public static void setMode(Context context, LocusMode locusMode) {
        LiveTrackingService.setMode(context, locusMode);
    }

    /**
     * @param listener 位置变化监听器
     */
    public static void addLocationListener(SimpleLocationListener listener) {
        LocusConfig.addLocationListener(listener);
    }

    /**
     * 删除位置变化监听器
     *
     * @param listener
     */
    public static void removeLocationListener(SimpleLocationListener listener) {
        LocusConfig.removeLocationListener(listener);
    }

    /**
     * 增加定位点处理handler
     *
     * @param handler
     */
    public static void addLocationHandler(ILocationHandler handler) {
        LocationStorageService.addLocationHandler(handler);
    }

    /**
     * 移除定位点处理handler
     */
    public static void removeLocationHandler(ILocationHandler handler) {
        LocationStorageService.removeLocationHandler(handler);
    }

    /**
     * 获取启动LiveTrackingService开始定位的intent
     */
    public static Intent startTrackIntent(Context context) {
        Intent start = new Intent(context, LiveTrackingService.class);
        // The service reads this extra to begin tracking when it is started through this intent.
        start.putExtra("action_start_track", Boolean.TRUE);
        return start;
    }


}
