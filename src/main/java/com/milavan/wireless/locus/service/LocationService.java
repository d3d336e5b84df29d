/*
 * Runs as a started service that turns Intents into two jobs: storing a location as a
 * LocationRecord, and uploading all stored records. The static helpers convert an AMapLocation
 * into a parcelable SimpleLocation and send it with an action string. handleIntent dispatches on
 * that action to saveLocation or traceReport. traceReport loads every record from LocationManager,
 * sends them as one JSON array on the Locus topic through CDSS, and deletes exactly those records
 * when the channel reports success.
 */
package com.milavan.wireless.locus.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.model.TrackParams;
import com.milavan.wireless.locus.util.LogUtil;

import java.util.Date;
import java.util.List;

import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

public class LocationService extends Service {

    private static final String ACTION_SAVE_LOCATION = "action_save_location";
    private static final String ACTION_SAVE_LOCATION_WITH_PARAM = "action_save_location_with_param";
    private static final String ACTION_REPORT_LOCATION = "action_report_location";

    private static final String KEY_SPEED = "speed";
    private static final String KEY_BEARING = "bearing";
    private static final String KEY_ACCURACY = "accuracy";

    private static final String TAG = "LocationService";


    /**
     * No binding is offered; clients only start the service, using the Intents built by the static
     * helpers.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand is called on the main thread, so a save, including its insert call, runs
        // there before this returns.
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A null Intent or an unknown action is ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (ACTION_SAVE_LOCATION.equals(intent.getAction())) {
                SimpleLocation location = intent.getParcelableExtra("location");
                saveLocation(location);
            } else if (ACTION_SAVE_LOCATION_WITH_PARAM.equals(intent.getAction())) {
                SimpleLocation location = intent.getParcelableExtra("location");
                TrackParams params = (TrackParams) intent.getSerializableExtra("param");
                saveLocation(location, params);
            } else if (ACTION_REPORT_LOCATION.equals(intent.getAction())) {
                traceReport();
            }
        }
    }

    /**
     * Without explicit params, the shared global from Locus.getTrackParams is used; saveLocation
     * also accepts null params.
     */
    private void saveLocation(SimpleLocation aMapLocation) {
        saveLocation(aMapLocation, Locus.getTrackParams());
    }

    /**
     * The record's time is the save time, not the fix time. Coordinates and the success flag are
     * always set, and the error fields only on failure. Event data, the insert and any immediate
     * upload follow in that order.
     */
    private void saveLocation(SimpleLocation aMapLocation, TrackParams trackParams) {
        LocationManager manager = LocationManager.getInstance(getApplicationContext());
        LocationRecord locationRecord = new LocationRecord();
        locationRecord.setT(new Date());
        locationRecord.setLat(aMapLocation.getLatitude());
        locationRecord.setLon(aMapLocation.getLongitude());
        locationRecord.setSuc(aMapLocation.isSuccess());

        if (!aMapLocation.isSuccess()) {
            locationRecord.setEr(aMapLocation.getErrorInfo());
            locationRecord.setEc(aMapLocation.getErrorCode());
        }
        // Accuracy, bearing and speed are added only when non-zero, because zero is also what
        // Location reports when the value is absent. The given params object is changed in place,
        // so a zero value removes the key an earlier save put in a shared global TrackParams.
        if (Locus.needMoreLocationInfo()) {
            // When extra info is wanted and no params were given, a fresh TrackParams is made, so
            // the record gets event id 0 and params that hold only the non-zero values.
            TrackParams params = trackParams != null ? trackParams : new TrackParams();
            if (aMapLocation.getAccuracy() != 0) {
                params.addParams(KEY_ACCURACY, Float.toString(aMapLocation.getAccuracy()));
            } else if (params.getEventParams() != null) {
                params.getEventParams().remove(KEY_ACCURACY);
            }
            if (aMapLocation.getBearing() != 0) {
                params.addParams(KEY_BEARING, Float.toString(aMapLocation.getBearing()));
            } else if (params.getEventParams() != null) {
                params.getEventParams().remove(KEY_BEARING);
            }
            if (aMapLocation.getSpeed() != 0) {
                params.addParams(KEY_SPEED, Float.toString(aMapLocation.getSpeed()));
            } else if (params.getEventParams() != null) {
                params.getEventParams().remove(KEY_SPEED);
            }
            trackParams = params;
        }
        if (trackParams != null) {
            locationRecord.setEid(trackParams.getEventId());
            locationRecord.setEp(trackParams.getStringEventParams());
        }
        manager.insertLocationRecord(aMapLocation, locationRecord);
        // An upload requested by the params starts only after this save's insert call has
        // returned.
        if (trackParams != null && trackParams.isUploadImmediately()) {
            traceReport();
        }
    }

    /**
     * The AMap result is converted here because an Intent extra needs a Parcelable, which
     * SimpleLocation is; the service then falls back to the global Locus params.
     */
    public static void translateAndSaveLocation(Context context, AMapLocation aMapLocation) {
        Intent intent = new Intent(context, LocationService.class);
        intent.setAction(ACTION_SAVE_LOCATION);
        intent.putExtra("location", SimpleLocation.translateAMapLocation(aMapLocation));
        context.startService(intent);
    }

    /**
     * Works like the two-argument form but carries its own TrackParams as a Serializable extra,
     * which the service uses instead of the global one.
     */
    public static void translateAndSaveLocation(Context context, AMapLocation aMapLocation, TrackParams trackParams) {
        Intent intent = new Intent(context, LocationService.class);
        intent.setAction(ACTION_SAVE_LOCATION_WITH_PARAM);
        intent.putExtra("location", SimpleLocation.translateAMapLocation(aMapLocation));
        intent.putExtra("param", trackParams);
        context.startService(intent);
    }

    public static void reportLocation(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        intent.setAction(ACTION_REPORT_LOCATION);
        context.startService(intent);
    }


    /**
     * 上报轨迹信息
     */
    private void traceReport() {

        // Without a bound CDSS user id, nothing is loaded or sent, and the stored records wait for
        // a later report.
        if (TextUtils.isEmpty(CDSSContext.userId)) {
            LogUtil.d(TAG, "CDSS没有绑定的用户,跳过此次上报");
            return;
        }

        String topic = Locus.getTopic();
        // An empty topic is only logged; execution still goes on to load and send the records.
        if (TextUtils.isEmpty(topic)) {
            LogUtil.e(TAG, "没有设置topic,无法上报位置");
        }

        // start() loads every stored record and passes its result to end(); flow() starts the
        // chain.
        Work.make().sub(new StartAction<List<LocationRecord>>() {
            @Override
            public List<LocationRecord> start() {
                //获取本地数据
                LocationManager manager = LocationManager.getInstance(getApplicationContext());
                return manager.loadAll();
            }
        }).ui(new EndAction<List<LocationRecord>>() {
            @Override
            public void end(final List<LocationRecord> locationRecordList) {
                // With nothing stored, no listener is registered and no request is made.
                if (locationRecordList == null || locationRecordList.size() == 0) {
                    LogUtil.d(TAG, "没有定位数据,跳过此次上报");
                    return;
                }
                JSONArray array = (JSONArray) JSON.toJSON(locationRecordList);
                LogUtil.d(TAG, "本地数据有 " + locationRecordList.size() + " 条需要上传:" + locationRecordList.toString());
                if (array != null) {
                    // A listener is added for the topic on every report, before the request is
                    // sent. On success it deletes only the captured list, so records stored after
                    // the load stay for the next report. On failure all records stay and are sent
                    // again next time.
                    CDSS.addChannelResponseListener(Locus.getTopic(), new ChannelResponseListener() {
                        @Override
                        public void onSuccess(String msgId, String topicMsg, String extendMsg) {
                            //删除
                            LogUtil.i(TAG, "上报成功,删除本地记录");
                            LocationManager manager = LocationManager.getInstance(getApplicationContext());
                            manager.deleteLocationRecord(locationRecordList);
                        }

                        @Override
                        public void onFail(String errorDesc, String errorCode, String bizInfo, String isFinish) {
                            LogUtil.e(TAG, "上报失败, " + errorDesc);
                        }
                    });
                    CDSS.request(Locus.getTopic(), array.toJSONString(), "1");
                }
            }
        }).flow();
    }

}
