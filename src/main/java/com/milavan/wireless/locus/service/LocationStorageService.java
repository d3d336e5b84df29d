/*
 * Stores location fixes, errors and events, and reports filtered fixes, on a worker thread instead
 * of the caller's thread. Static helpers such as saveLocation pack the data and any optional
 * EventParams/ExtendParams into an explicit Intent, and onHandleIntent sends each action to a
 * deal* method, which falls back to LocusConfig values for missing params. Records go into the
 * LocationStore, EventStore or ExceptionStore singletons, then each item is passed to every entry
 * of the static _handlers list, whose callbacks this class itself implements. After each saved
 * location, the spacing of recent history decides whether tryUnlock wakes the screen. A bound
 * client receives mLocationStub, which relays process callbacks to the Locus listener.
 */
package com.milavan.wireless.locus.service;

import android.app.Application;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.EventParams;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.ILocationAidlInterface;
import com.milavan.wireless.locus.ILocationHandler;
import com.milavan.wireless.locus.LocationInterceptParams;
import com.milavan.wireless.locus.LocationProcessListener;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.SimpleLocationListener;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.EventStore;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.ExceptionStore;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LocationUtils;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.RecordUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationStorageService extends IntentService implements ILocationHandler {

    /**
     * Public multiplier of the track interval: dealMakeUp fills a gap between two points only when
     * the gap is at least 1.5 track intervals long.
     */
    public static final float MIN_START_MAKEUP = 1.5f;
    private static final String TAG = LocationStorageService.class.getSimpleName();

    /**
     * onHandleIntent matches these action strings, and each static helper sets one of them;
     * ACTION_ADD_EVENT is declared further down.
     */
    private static final String ACTION_ADD_LOCATION = "action_add_location";
    private static final String ACTION_FILTER_LOCATION = "action_filter_location";
    private static final String ACTION_ADD_ERROR = "action_add_error";
    private static final String ACTION_DEL_LOCATION_IF_TOO_MUCH = "action_del_location_if_too_much";

    /**
     * Extra keys written by the static helpers and read back by the deal* methods, so a key must
     * stay identical on both sides or the reader silently gets null or its default.
     */
    private static final String KEY_LOCATION_DATA = "location_data";
    private static final String KEY_ERROR_DATA = "error_data";
    private static final String KEY_PARAMS_EVENT = "params_event";
    private static final String KEY_PARAMS_EXTEND = "params_extend";
    private static final String KEY_EXTEND_WIFI = "params_system_wifi";
    private static final String KEY_PARAMS_IRREGULAR = "params_irregular";
    private static final String KEY_FILTER_REASON = "filter_reason";
    private static final String KEY_SDK_VERSION = "params_sdkversion";
    /**
     * Location row count above which dealLocationsIfTooMuch trims the table (1,000,000).
     */
    private static final int MAX_STORE_COUNT = 1000 * 1000;

    /**
     * Number of location rows removed per trim pass (100,000), so one pass can bring the count
     * back under MAX_STORE_COUNT only when the table holds at most 1,100,000 rows.
     */
    private static final int SIZE_ONCE_DELETE = 1000 * 100;

    /**
     * Static, so handlers registered here are shared by every service instance in the process and
     * stay registered after the IntentService destroys and recreates itself.
     */
    private static List<ILocationHandler> _handlers = new ArrayList<>();
    //保活点亮屏幕时长，每次唤醒递增
    public static int wakeup_time = 25 * 1000;
    /**
     * Kept so that a still-held previous screen lock can be released before tryUnlock creates and
     * acquires a new one.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Created once per service instance and re-enabled in onDestroy, which ties the keyguard
     * suspension to the service's lifetime.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;
    private static LocationInterceptParams defaultParams;

    /**
     * Binder handed to bound clients; each callback runs on a binder thread and only forwards to
     * the Locus process listener when one is set, otherwise it does nothing.
     */
    private final ILocationAidlInterface.Stub mLocationStub = new ILocationAidlInterface.Stub() {

        @Override
        public void onStartLocation() throws RemoteException {
            LocationProcessListener listenerInside = Locus.getOnLocationProcessListener();
            if (listenerInside != null) {
                listenerInside.onStartLocation();
            }
        }

        @Override
        public void onStopLocation() throws RemoteException {
            LocationProcessListener listenerInside = Locus.getOnLocationProcessListener();
            if (listenerInside != null) {
                listenerInside.onStopLocation();
            }
        }


        @Override
        public void onAcquireLocation() throws RemoteException {
            LocationProcessListener listenerInside = Locus.getOnLocationProcessListener();
            if (listenerInside != null) {
                listenerInside.onAcquireLocation();
            }
        }

        @Override
        public void onSaveLocation() throws RemoteException {
            LocationProcessListener listenerInside = Locus.getOnLocationProcessListener();
            if (listenerInside != null) {
                listenerInside.onSaveLocation();
            }
        }

        @Override
        public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            return super.unlinkToDeath(recipient, flags);
        }
    };

    /**
     * The name is given to IntentService, which uses it for its worker thread.
     */
    public LocationStorageService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        return mLocationStub;
    }

    /**
     * Android creates services through the public no-argument constructor, so this one must remain
     * and supply the name.
     */
    public LocationStorageService() {
        this(LocationStorageService.class.getSimpleName());
    }

    /**
     * Registrations go straight into the shared static list and receive every later onSave,
     * onFilter, onError, onMakeUp and onEvent call.
     */
    public static void addLocationHandler(ILocationHandler handler) {
        _handlers.add(handler);
    }

    public static void removeLocationHandler(ILocationHandler handler) {
        _handlers.remove(handler);
    }


    /**
     * Runs in onCreate before any intent is handled, so ApplicationUtil holds the Application by
     * the time tryUnlock reads it.
     */
    private void init() {
        ApplicationUtil.initStorageApplication(getApplication());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its single worker thread, one intent at a time in arrival
        // order; catching Throwable keeps one bad intent from killing the worker.
        try{
            LogUtil.d(TAG, "onHandleIntent " + intent.getAction());
            if (intent == null) {
                return;
            }
            // Only the location action checks wake-up status, and it does so after the save, so
            // the new fix is already part of the history being examined.
            if (ACTION_ADD_LOCATION.equals(intent.getAction())) {
                dealSaveLocation(intent);
                checkWakeupStatus();
            } else if (ACTION_ADD_EVENT.equals(intent.getAction())) {
                dealSaveEvent(intent);
            } else if (ACTION_ADD_ERROR.equals(intent.getAction())) {
                dealSaveError(intent);
            } else if (ACTION_DEL_LOCATION_IF_TOO_MUCH.equals(intent.getAction())) {
                dealLocationsIfTooMuch(intent);
            } else if (ACTION_FILTER_LOCATION.equals(intent.getAction())) {
                dealFilterLocation(intent);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Decides from save-time gaps in recent history whether tracking looks stalled or irregular
     * and, if so, wakes the screen; it does nothing unless auto wake-up is enabled in LocusConfig.
     */
    private void checkWakeupStatus() {
        if (!LocusConfig.isAutoWakeup(this)) {
            return;
        }
        // Locations bound to an event are dropped, so only plain periodic fixes are used to
        // measure the spacing.
        List<SimpleLocation> simpleLocations = LocationStore.getInstance(this).getHistory();
        List<SimpleLocation> resultList = new ArrayList<>();
        for(SimpleLocation simpleLocation : simpleLocations){
            if(!simpleLocation.isBindEvent()){
                resultList.add(simpleLocation);
            }
        }
        int trackInterval = TrackingConfig.getTrackInterval(this);
        // With five or more fixes, the gap from the first to the fifth should cover about four
        // intervals; for trackInterval 10 the accepted range is 8,000 to 80,000 ms, and anything
        // outside it calls tryUnlock.
        if (resultList.size() >= 5) {
            SimpleLocation simpleLocation1 = resultList.get(0);
            SimpleLocation simpleLocation5 = resultList.get(4);
            LogUtil.d(TAG, "checkWakeupStatus: first " + simpleLocation1.getSaveTime() + "  five " + simpleLocation5.getSaveTime());
            // A save time of 0 means the time is not known, so no judgement is made.
            if (simpleLocation1.getSaveTime() == 0 || simpleLocation5.getSaveTime() == 0) {
                return;
            }
            long offset = simpleLocation1.getSaveTime() - simpleLocation5.getSaveTime();
            if (offset < (trackInterval - 2) * 1000L || offset > trackInterval * 8 * 1000L) {
                tryUnlock();
            }
        } else if (resultList.size() >= 2) {
            SimpleLocation simpleLocation1 = resultList.get(0);
            SimpleLocation simpleLocation2 = resultList.get(1);
            LogUtil.d(TAG, "checkWakeupStatus: first " + simpleLocation1.getSaveTime() + "  second " + simpleLocation2.getSaveTime());
            if (simpleLocation1.getSaveTime() == 0 || simpleLocation2.getSaveTime() == 0) {
                return;
            }
            long offset = simpleLocation1.getSaveTime() - simpleLocation2.getSaveTime();
            if (offset < 2000L || offset > trackInterval * 3 * 1000L) {
                tryUnlock();
            }
        }
    }

    /**
     * Dismisses the keyguard, until the service is destroyed, and lights the screen with a timed
     * dim wake lock. Any failure is swallowed so that saving a location is never interrupted.
     */
    private void tryUnlock() {
        try {
            // The Application comes from ApplicationUtil, which init filled, rather than from this
            // service's own context.
            Application tempApplication = ApplicationUtil.getApplication();
            if (tempApplication == null)
                return;
            KeyguardManager manager = (KeyguardManager) tempApplication.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            // Only one KeyguardLock is created per instance, so later calls reuse it.
            if (mKeyguardLock == null) {
                mKeyguardLock = manager.newKeyguardLock("unLock");
            }
            LogUtil.d(TAG, "keyguardManager:isKeyguardLocked " + manager.isKeyguardLocked());
            // The keyguard is disabled only while it is locked, which avoids a redundant call when
            // the device is already unlocked.
            if (manager.isKeyguardLocked()) {
                mKeyguardLock.disableKeyguard();
            }
            PowerManager mPowerManager = (PowerManager) tempApplication.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (mPowerManager != null) {
                LogUtil.d(TAG, "mPowerManager:isScreenOn " + mPowerManager.isScreenOn());
                // The screen is only forced on while it is off; if the screen is already on, no
                // wake lock is taken and wakeup_time does not grow.
                if (!mPowerManager.isScreenOn()) {
                    // a timed lock may already have expired on its own
                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    // ACQUIRE_CAUSES_WAKEUP makes acquiring the dim lock turn the screen on,
                    // rather than only keeping it from going off.
                    mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "zyb:bright");
                    // The increment happens before acquire, so the first lock lasts 45,000 ms, the
                    // next 65,000 ms, and so on, up to a cap of 1,800,000 ms (30 minutes); the
                    // static value carries over between service instances.
                    wakeup_time = Math.min(wakeup_time + 20 * 1000, 30 * 60 * 1000);
                    LogUtil.d(TAG, "mPowerManager:wakeup_time " + wakeup_time);
                    mWakeLock.acquire(wakeup_time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A filtered fix is converted and handed only to the handlers' onFilter, never stored; the
     * reason is -1 when the extra is missing.
     */
    private void dealFilterLocation(Intent intent) {
        AMapLocation mapLocation = intent.getParcelableExtra(KEY_LOCATION_DATA);
        SimpleLocation simpleLocation = LocationUtils.toSimpleLocationFromLocation(mapLocation, null);
        onFilter(intent.getIntExtra(KEY_FILTER_REASON, -1), simpleLocation);
    }

    /**
     * Trims the location table by deleting the first SIZE_ONCE_DELETE rows in ascending order once
     * it holds more than MAX_STORE_COUNT rows.
     */
    private void dealLocationsIfTooMuch(Intent intent) {
        if (LocationStore.getInstance(getApplicationContext()).getCount() > MAX_STORE_COUNT) {
            List<LocationRecord> list = LocationStore.getInstance(getApplicationContext()).loadAllByAsc(0,
                    SIZE_ONCE_DELETE);
            LocationStore.getInstance(getApplicationContext()).deleteLocationRecord(list);
        }
        // Events are not trimmed in pages: once there are more than 200, all of them are deleted.
        if (EventStore.getInstance(getApplicationContext()).getCount() > 200) {
            EventStore.getInstance(getApplicationContext()).deleteAll();
        }
    }

    /**
     * saveEvent never adds an extend extra, so events usually take the LocusConfig extend params.
     */
    private void dealSaveEvent(Intent intent) {
        EventRecord eventRecord = intent.getParcelableExtra(KEY_EVENT_DATA);
        ExtendParams extendParams = null;
        if (intent.hasExtra(KEY_PARAMS_EXTEND)) {
            extendParams = intent.getParcelableExtra(KEY_PARAMS_EXTEND);
        }
        if (extendParams == null) {
            extendParams = LocusConfig.getExtendParams(this);
        }
        saveEventData(eventRecord, extendParams);
    }


    private static final String ACTION_ADD_EVENT = "action_add_event";
    private static final String KEY_EVENT_DATA = "event_data";

    /**
     * Enriches and stores one error record, then notifies handlers; a null record is dropped with
     * no handler call.
     */
    private void saveErrorData(ExceptionRecord exceptionRecord, EventParams params, ExtendParams extendParams) {
        if (exceptionRecord == null) {
            return;
        }
        ExceptionStore store = ExceptionStore.getInstance(getApplication());
        if(extendParams == null){
            extendParams = new ExtendParams(null);
        }
        // The SDK version is added to whichever ExtendParams object is used, including the shared
        // one returned by LocusConfig.
        extendParams.addParams(KEY_SDK_VERSION, CNConfig.getVersion(getApplicationContext()));

        // With event params present, the event id becomes the error code, and non-empty params
        // JSON gets the original error text nested under "location_error" before being written
        // back as the error info.
        if (params != null) {
            exceptionRecord.setErrorCode(params.getEventId());

            String paramsStr = params.getStringEventParams();
            if(!TextUtils.isEmpty(paramsStr)){
                try {
                    JSONObject json = new JSONObject(paramsStr);
                    json.put("location_error", exceptionRecord.getErrorInfo());
                    exceptionRecord.setErrorInfo(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                exceptionRecord.setErrorInfo(params.getStringEventParams());
            }
        }


        // The ext field is set only when the serialized extend info is non-empty, so an empty
        // string never replaces an existing value.
        String ext = extendParams.parseExtendInfoString();
        if(!TextUtils.isEmpty(ext)){
            exceptionRecord.setExt(ext);
        }
        // Handlers are told only after the insert call returns, so they see the record in its
        // final form.
        store.insertRecord(exceptionRecord);
        onError(exceptionRecord);
    }

    /**
     * Event params and extend params each fall back separately to LocusConfig when the Intent does
     * not carry them; saveError never adds an extend extra, so extend params always come from
     * LocusConfig on this path.
     */
    private void dealSaveError(Intent intent) {
        ExceptionRecord exceptionRecord = intent.getParcelableExtra(KEY_ERROR_DATA);
        EventParams params = null;
        if (intent.hasExtra(KEY_PARAMS_EVENT)) {
            params = intent.getParcelableExtra(KEY_PARAMS_EVENT);
        }
        if(params == null){
            params = LocusConfig.getEventParams(this);
        }
        ExtendParams extendParams = null;
        if (intent.hasExtra(KEY_PARAMS_EXTEND)) {
            extendParams = intent.getParcelableExtra(KEY_PARAMS_EXTEND);
        }
        if(extendParams == null){
            extendParams = LocusConfig.getExtendParams(this);
        }

        saveErrorData(exceptionRecord, params, extendParams);
    }

    /**
     * Same enrichment as saveErrorData without the event-params merge; a null record is ignored
     * and no onEvent is raised.
     */
    private void saveEventData(EventRecord eventRecord, ExtendParams extendParams) {
        if (eventRecord == null) {
            return;
        }
        EventStore store = EventStore.getInstance(getApplication());
        if(extendParams == null){
            extendParams = new ExtendParams(null);
        }
        extendParams.addParams(KEY_SDK_VERSION, CNConfig.getVersion(getApplicationContext()));

        String ext = extendParams.parseExtendInfoString();
        if(!TextUtils.isEmpty(ext)){
            eventRecord.setExt(ext);
        }
        store.insertRecord(eventRecord);
        onEvent(eventRecord);
    }


    /**
     * Event and extend params are read from the Intent, or from LocusConfig when absent, and the
     * irregular flag defaults to false.
     */
    private void dealSaveLocation(Intent intent) {
        AMapLocation mapLocation = intent.getParcelableExtra(KEY_LOCATION_DATA);
        EventParams params = null;
        if (intent.hasExtra(KEY_PARAMS_EVENT)) {
            params = intent.getParcelableExtra(KEY_PARAMS_EVENT);
        }
        if(params == null){
            params = LocusConfig.getEventParams(this);
        }
        ExtendParams extendParams = null;
        if (intent.hasExtra(KEY_PARAMS_EXTEND)) {
            extendParams = intent.getParcelableExtra(KEY_PARAMS_EXTEND);
        }
        if(extendParams == null){
            extendParams = LocusConfig.getExtendParams(this);
        }
        boolean irregular = intent.getBooleanExtra(KEY_PARAMS_IRREGULAR, false);
        insertLocation(mapLocation, params, extendParams, irregular);
    }


    /**
     * Converts the fix, builds a record, stores it, then notifies in a fixed order: immediate
     * upload request, SimpleLocationListeners, _handlers, and finally the process listener.
     */
    private void insertLocation(AMapLocation location, EventParams eventParams, ExtendParams extendParams, boolean isIrregular) {
        if (location == null) {
            return;
        }
        Log.d(TAG, "insertLocation: eventParams " + JSON.toJSONString(eventParams) + "  irregular " +
                isIrregular + "  extendParams " + JSON.toJSONString(extendParams));
        // A null record from RecordUtil stops the save before anything is stored or anyone is
        // notified.
        SimpleLocation simpleLocation = LocationUtils.toSimpleLocationFromLocation(location, null);
        LocationRecord locationRecord = RecordUtil.generateLocationRecord(simpleLocation, eventParams,
                extendParams, isIrregular);

        if (locationRecord == null) {
            return;
        }

        LocationStore store = LocationStore.getInstance(getApplication());
        // The store receives the raw fix, its simplified form and the record together.
        store.insertLocationRecord(location, simpleLocation, locationRecord);

        // Only event params flagged for immediate upload trigger a report right after the insert;
        // otherwise upload is left to LocationReportService's own schedule.
        if (eventParams != null && eventParams.isUploadImmediately()) {
            LocationReportService.reportLocation(getApplicationContext());
        }
        dealListener(simpleLocation);
        onSave(simpleLocation);
        LocationProcessListener listenerInside = LocusConfig.getOnLocationProcessListener();
        if (listenerInside != null) {
            // defaultParams is a static field passed as it stands.
            listenerInside.onLocationSaved(simpleLocation, defaultParams);
        }
    }

    /**
     * Builds extra records spread across the time gap between two points and batch-inserts them;
     * it returns early when either point or the init params are missing.
     */
    private void dealMakeUp(SimpleLocation startPoint, SimpleLocation endPoint, ExtendParams extendParams) {
        try {
            LocusParams mLocusParams = LocusConfig.getInitParams(getApplicationContext());
            if (startPoint == null || endPoint == null || mLocusParams == null) {
                LogUtil.d(TAG, "dealMakeUp：param is null so disable ");
                return;
            }
            // makeUpMaxTime and trackInterval are seconds converted to milliseconds here.
            long maxInterval = mLocusParams.getMakeUpMaxTime() * 1000L;
            long interval = endPoint.getTime() - startPoint.getTime();
            int trackInterval = mLocusParams.getTrackInterval() * 1000;
            // The maximum gap must exceed 1.5 track intervals, otherwise no gap could qualify.
            if (maxInterval <= 0 || maxInterval <= trackInterval * 1.5) {
                LogUtil.d(TAG, "dealMakeUp：maxInterval is invalid so disable: " + maxInterval);
                return;
            }
            // The gap must fall between 1.5 track intervals and the maximum; a non-positive track
            // interval also stops here, before the division below.
            if (interval < trackInterval * MIN_START_MAKEUP || interval > maxInterval || trackInterval <= 0) {
                LogUtil.d(TAG, "dealMakeUp： need not!  maxInterval:" + maxInterval + "  interval:" + interval + "  trackInterval:" + trackInterval);
                return;
            }
            // Example: trackInterval 10 s and a 35,000 ms gap give spanCount ceil(3.5) = 4,
            // timeSpan 8,750 ms, and points at start+8,751, +17,502 and +26,253.
            int spanCount = (int) Math.ceil(interval * 1.0 / trackInterval);
            int insert = 0, success = 0;
            if (spanCount > 1) {
                int sTemp = 1;
                long timeSpan = interval / spanCount;
                // Each step adds one extra millisecond to timeSpan, so generated times never
                // coincide with the start point or with each other.
                long speedPoint = startPoint.getTime() + 1 + timeSpan;
                double stepLat = formatValue((startPoint.getLatitude() - endPoint.getLatitude()) / spanCount, 6);
                double stepLon = formatValue((startPoint.getLongitude() - endPoint.getLongitude()) / spanCount, 6);
                double tSpeed = formatValue((startPoint.getSpeed() + endPoint.getSpeed()) / 2.0F, 2);
                double tPrecision = formatValue((startPoint.getAccuracy() + endPoint.getAccuracy()) / 2.0F, 1);
                List<LocationRecord> insertList = new ArrayList<>();
                // At most spanCount-1 points are built, and the loop also stops before reaching
                // the end time.
                while (sTemp < spanCount && speedPoint < endPoint.getTime()) {
                    LocationRecord locationRecord = LocationUtils.toLocationFromSimpleLocation(startPoint, null, null,
                            extendParams);
                    locationRecord.setDeviceTime(new Date(speedPoint));
                    locationRecord.setPickTime(speedPoint);
                    locationRecord.setLat(locationRecord.getLat() + stepLat);
                    locationRecord.setLon(locationRecord.getLon() + stepLon);
                    locationRecord.setSp(tSpeed);
                    locationRecord.setAc(tPrecision);
                    insertList.add(locationRecord);
                    sTemp++;
                    speedPoint = speedPoint + timeSpan + 1;
                }
                // Handlers are told how many rows the batch insert reports as successful, which
                // can be fewer than the number of records built.
                success = LocationStore.getInstance(getApplication()).insertBatchRecords(insertList);
                insert = insertList.size();
                LogUtil.d(TAG, "dealMakeUp： spanCount:" + spanCount + "  insert:" + insert + "  success:" + success);
                if (success > 0) {
                    onMakeUp(insertList, success);
                }
            } else {
                LogUtil.d(TAG, "dealMakeUp：need not: " + spanCount);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "dealMakeUp exception!", e);
        }
    }

    /**
     * Rounds to index decimal places with HALF_DOWN: 1.23456789 at 6 places gives 1.234568. new
     * BigDecimal(double) uses the double's exact binary value, so a decimal tie written in source
     * is rarely an exact tie.
     */
    double formatValue(double value, int index) {
        return new BigDecimal(value).setScale(index, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    /**
     * Null entries in the listener list are skipped; listeners run on the worker thread, in list
     * order.
     */
    private void dealListener(SimpleLocation location) {
        List<SimpleLocationListener> locations = LocusConfig.getLocationListeners();
        if (locations != null && locations.size() > 0) {
            for (int i = 0; i < locations.size(); i++) {
                if (locations.get(i) != null) {
                    locations.get(i).onLocationChanged(location);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Undoes tryUnlock's disableKeyguard; IntentService stops itself once its queue empties,
        // so this can run soon after a batch of intents.
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        super.onDestroy();
        LogUtil.d(TAG, "LocationStorageService onDestroy");
    }


    /**
     * The shorter overloads forward with null params and irregular false, so the worker falls back
     * to LocusConfig params.
     */
    public static void saveLocation(Context context, AMapLocation aMapLocation) {
        saveLocation(context, aMapLocation, null, null, false);
    }

    public static void saveLocation(Context context, AMapLocation aMapLocation, EventParams eventParams) {
        saveLocation(context, aMapLocation, eventParams, null, false);
    }

    public static void saveLocation(Context context, AMapLocation aMapLocation, EventParams eventParams,
                                    boolean isIrregular) {
        saveLocation(context, aMapLocation, eventParams, null, isIrregular);
    }

    /**
     * Only non-null params are put into the Intent, which lets the worker tell a missing value
     * apart and apply its LocusConfig fallback.
     */
    public static void saveLocation(Context context, AMapLocation aMapLocation, EventParams eventParams,
                                    ExtendParams extendParams, boolean isIrregular) {
        try {
            Intent intent = new Intent(context, LocationStorageService.class);
            intent.setAction(ACTION_ADD_LOCATION);
            intent.putExtra(KEY_LOCATION_DATA, aMapLocation);
            if (eventParams != null) {
                intent.putExtra(KEY_PARAMS_EVENT, eventParams);
            }
            if (extendParams != null) {
                intent.putExtra(KEY_PARAMS_EXTEND, extendParams);
            }
            intent.putExtra(KEY_PARAMS_IRREGULAR, isIrregular);
            // Exceptions from building or starting the Intent are caught, for example startService
            // failing while the app is in the background on newer Android versions, so the fix is
            // silently not saved.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the fix and filter reason to the worker, which reports it to handlers without storing
     * it.
     */
    public static void filterLocation(Context context, int reason, AMapLocation aMapLocation) {
        try {
            Intent intent = new Intent(context, LocationStorageService.class);
            intent.setAction(ACTION_FILTER_LOCATION);
            intent.putExtra(KEY_LOCATION_DATA, aMapLocation);
            intent.putExtra(KEY_FILTER_REASON, reason);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the record and optional event params are sent; extend params are filled in on the
     * worker.
     */
    public static void saveError(Context context, ExceptionRecord exceptionRecord, EventParams params) {
        try {
            Intent intent = new Intent(context, LocationStorageService.class);
            intent.setAction(ACTION_ADD_ERROR);
            intent.putExtra(KEY_ERROR_DATA, exceptionRecord);
            if (params != null) {
                intent.putExtra(KEY_PARAMS_EVENT, params);
            }
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Intent carries only the event record; extend params come from LocusConfig on the worker.
     */
    public static void saveEvent(Context context, EventRecord eventRecord) {
        try {
            Intent intent = new Intent(context, LocationStorageService.class);
            intent.setAction(ACTION_ADD_EVENT);
            intent.putExtra(KEY_EVENT_DATA, eventRecord);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context is ignored; the trim itself runs on the worker, not on the caller's thread.
     */
    public static void tryDeleteLocationsIfTooMuch(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, LocationStorageService.class);
            intent.setAction(ACTION_DEL_LOCATION_IF_TOO_MUCH);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the saved location to each registered handler in registration order; an exception
     * from one handler ends the loop, so later handlers miss this call.
     */
    @Override
    public synchronized void onSave(SimpleLocation location) {
        if (_handlers == null) {
            return;
        }

        try {
            for (ILocationHandler handler : _handlers) {
                handler.onSave(location);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Same fan-out for filtered fixes; like onSave and onError, it is synchronized on this service
     * instance.
     */
    @Override
    public synchronized void onFilter(int reason, SimpleLocation location) {
        if (_handlers == null) {
            return;
        }

        try {
            for (ILocationHandler handler : _handlers) {
                handler.onFilter(reason, location);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Error fan-out; an exception from a handler is logged and stops delivery to the remaining
     * handlers.
     */
    @Override
    public synchronized void onError(ExceptionRecord record) {
        if (_handlers == null) {
            return;
        }

        try {
            for (ILocationHandler handler : _handlers) {
                handler.onError(record);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Unlike the three callbacks above, this is not synchronized; it passes the built records
     * together with the stored count.
     */
    @Override
    public void onMakeUp(List<LocationRecord> locations, int success) {
        if (_handlers == null) {
            return;
        }

        try {
            for (ILocationHandler handler : _handlers) {
                handler.onMakeUp(locations, success);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Event fan-out, also unsynchronized; a throwing handler stops delivery to the handlers after
     * it.
     */
    @Override
    public void onEvent(EventRecord eventRecord) {
        if (_handlers == null) {
            return;
        }

        try {
            for (ILocationHandler handler : _handlers) {
                handler.onEvent(eventRecord);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }

    }

}
