package com.milavan.wireless.locus.location;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.recoder.CNRManager;
import com.milavan.recoder.CNRecoder;
import com.milavan.wireless.locus.ILocationAidlInterface;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide wrapper around one AMapLocationClient. Raw fixes are cached in lastAmapLocation and
 * passed on to the listener and recorder at most once per lastInterval seconds, driven by an Rx
 * timer and by the fix callback.
 */
public class LocationManager {
    private static final String TAG = LocationManager.class.getSimpleName();
    private final Context context;


    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationClientOption = null;

    private int lastInterval = 0;
    private AMapLocation lastAmapLocation;

    private static LocationManager instance;


    private long mLastHandleLocationTime;
    private Disposable mUploadSubscribe;


    private LocationManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private AMapLocationListener locationListener;


    CNRecoder recoder = null;


    /**
     * Lazy singleton with no locking, so the first caller's context is kept for the process
     * lifetime and later contexts are ignored.
     */
    public static LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    public boolean isInitLocationManager() {
        return getLocationClient() != null;
    }

    /**
     * Returns early when a client already exists, so a second call does not change trackInterval.
     * The privacy calls come before the client is constructed and their failures are only logged.
     */
    public synchronized boolean initLocationManager(int trackInterval) {
        if (isInitLocationManager()) {
            return true;
        }
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "invoke amp  Privacy exception!");
            throwable.printStackTrace();
        }

        try {
            // If construction throws, locationClient stays null and the calls on it below throw
            // NullPointerException.
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            LogUtil.e(TAG, "init   AMapLocationClient exception!");
            e.printStackTrace();
        }
        locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setNeedAddress(true);

        locationClientOption.setOnceLocation(false);
        lastInterval = trackInterval;
        // trackInterval is in seconds and the option takes milliseconds, so 30 becomes 30000.
        locationClientOption.setInterval(trackInterval * 1000L);
        locationClientOption.setSensorEnable(false);
        locationClient.setLocationOption(locationClientOption);
        locationClient.setLocationListener(onInternalLocationListener);
        return true;
    }

    /**
     * Stops and destroys the SDK client, then drops it so isInitLocationManager() reads false. The
     * upload timer is disposed and the throttle clock is reset, so the next fix is handled at
     * once.
     */
    public synchronized void destroyLocationManager() {

        if (!isInitLocationManager()) {
            return;
        }
        try {
            getLocationClient().stopLocation();
            getLocationClient().onDestroy();
            locationClient = null;
            locationClientOption = null;

            if (mUploadSubscribe != null && !mUploadSubscribe.isDisposed()) {
                mLastHandleLocationTime = 0; //设置最后上报时间为默认0
                mUploadSubscribe.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, ("destroy location error:" + e.getMessage()));
        }
    }

    public AMapLocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * Restarts cleanly. A running client is stopped and any previous timer is disposed before a
     * new one is created, so only one timer ever runs.
     */
    public synchronized boolean startLocation() {
        if (!isInitLocationManager()) {
            return false;
        }

        if (getLocationClient().isStarted()) {
            getLocationClient().stopLocation();
        }
        // Floor of 2 s for the timer period. lastInterval 0 or 1 gives 2000 ms, and 30 gives 30000
        // ms.
        long uploadInterval = Math.max(lastInterval, 2) * 1000L;
        if (mUploadSubscribe != null && !mUploadSubscribe.isDisposed()) {
            mLastHandleLocationTime = 0; //设置最后上报时间为默认0
            mUploadSubscribe.dispose();
        }
        LogUtil.d("TTTTT", "startLocation: ");
        // First tick fires after 2 s, then every uploadInterval. The tick re-delivers the cached
        // fix on the main thread, and handleLocation throttles it.
        mUploadSubscribe = Observable.interval(2000, uploadInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        LogUtil.d("TTTTT", "handleLocation: " + lastAmapLocation + "  " + locationClient);
                        if (lastAmapLocation != null) {

                            handleLocation(lastAmapLocation);
                        }
                    }
                });
        if (mILocationAidlInterface != null) {
            try {
                mILocationAidlInterface.onStartLocation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        getLocationClient().startLocation();
        return true;
    }

    public synchronized boolean stopLocation() {
        if (!isInitLocationManager()) {
            return false;
        }

        if (mILocationAidlInterface != null) {
            try {
                mILocationAidlInterface.onStopLocation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The cached fix is cleared after the timer is disposed, so a later start never
        // re-delivers a stale location.
        getLocationClient().stopLocation();
        if (mUploadSubscribe != null && !mUploadSubscribe.isDisposed()) {
            mLastHandleLocationTime = 0; //设置最后上报时间为默认0
            mUploadSubscribe.dispose();
        }
        lastAmapLocation = null;
        return true;
    }

    public synchronized boolean isStartedLocation() {
        if (!isInitLocationManager()) {
            return false;
        }
        return getLocationClient().isStarted();
    }

    public void setLocationListener(AMapLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public AMapLocationListener getLocationListener() {
        return locationListener;
    }


    public void setLocationAidlListener(ILocationAidlInterface aidlInterface) {
        mILocationAidlInterface = aidlInterface;
    }

    public synchronized void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        if (!isInitLocationManager()) {
            return;
        }
        locationClientOption.setLocationMode(mode);
        locationClient.setLocationOption(locationClientOption);
    }

    public synchronized AMapLocationClientOption getLocationClientOption() {
        return locationClientOption;
    }

    public synchronized void updateLocationClientOption(AMapLocationClientOption aMapLocationClientOption) {
        if (aMapLocationClientOption == null) {
            return;
        }
        if (locationClient == null) {
            return;
        }
        locationClientOption = aMapLocationClientOption;
        locationClient.setLocationOption(locationClientOption);
    }

    public synchronized void setInterval(int interval) {
        setInterval(interval, false);
    }

    /**
     * Internal calls (from the work-time switch) change only the SDK interval. They leave
     * lastInterval alone, so the user's interval can be restored later.
     */
    private synchronized void setInterval(int interval, boolean isInternal) {

        if (!isInitLocationManager()) {
            return;
        }
        if (!isInternal) {
            lastInterval = interval;
        }

        locationClientOption.setInterval(interval * 1000L);
        locationClient.setLocationOption(locationClientOption);
        Log.v(TAG, "internal:" + isInternal + "   setInterval:" + interval);
    }


    /**
     * Caches every fix. It forwards the fix directly only when nothing has been handled for more
     * than twice lastInterval, e.g. over 60 s when lastInterval is 30, which covers a stalled
     * timer. Before the first handled fix (time 0), only the timer forwards.
     */
    private final AMapLocationListener onInternalLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            LogUtil.d("TTTTT", "onLocationChanged: ");
            lastAmapLocation = amapLocation;
            if (mLastHandleLocationTime != 0) {
                long currentHandleLocationTime = System.currentTimeMillis();
                if ((currentHandleLocationTime - mLastHandleLocationTime) > lastInterval * 2000L) {
                    handleLocation(lastAmapLocation);
                }
            }

            if (mILocationAidlInterface != null) {
                try {
                    mILocationAidlInterface.onAcquireLocation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private boolean isWorkTime = true;

    /**
     * On a change between work and non-work time, the SDK interval switches between lastInterval
     * and the non-work default. The recorder is destroyed only on entering work time, when the
     * previous state was not work time. The reference is kept, so writeData still calls it
     * afterwards.
     */
    public boolean checkWorkState() {
        boolean isWorkTime1 = TrackingConfig.inWorkTime(getContext());

        if (this.isWorkTime != isWorkTime1) {
            this.setInterval(isWorkTime1 ? lastInterval : CNConfig.getDefaultTrackIntervalNotWork(), true);
            LogUtil.v(TAG, "checkWorkState  and change to work status:" + isWorkTime1);
            if (!this.isWorkTime) {
                if (recoder != null) {
                    recoder.destory();
                    LogUtil.v(TAG, "cnrecoder is destory;");
                }
            }
        }
        this.isWorkTime = isWorkTime1;
        return isWorkTime1;
    }

    private ILocationAidlInterface mILocationAidlInterface;

    /**
     * Drops calls that arrive less than lastInterval seconds after the last handled one.
     * onSaveLocation is reported only when a listener is set, but work-state checking and
     * recording always run.
     */
    private void handleLocation(AMapLocation amapLocation) {
        if (mLastHandleLocationTime != 0) {
            long currentHandleLocationTime = System.currentTimeMillis();
            if ((currentHandleLocationTime - mLastHandleLocationTime) < lastInterval * 1000L) {
                return;
            }
        }
        mLastHandleLocationTime = System.currentTimeMillis();
        if (getLocationListener() != null) {
            getLocationListener().onLocationChanged(amapLocation);
            if (mILocationAidlInterface != null) {
                try {
                    mILocationAidlInterface.onSaveLocation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        checkWorkState();
        writeData(amapLocation);
    }

    /**
     * One record is "1,time,lng,lat,alt,speed,accuracy|", with "|" ending each record.
     */
    private String formatCacheData(AMapLocation loc) {
        StringBuilder sb = new StringBuilder();
        sb.append("1,")
                .append(System.currentTimeMillis()).append(",")
                .append(loc.getLongitude()).append(",").append(loc.getLatitude()).append(",").append(loc.getAltitude()).append(",")
                .append(loc.getSpeed()).append(",").append(loc.getAccuracy())
                .append("|");
        return sb.toString();

    }

    public void initRecorder() {
        try {
            CNRManager.getInstance().init(context);
            recoder = CNRManager.getInstance().newRecorder(context, "octans_data", 1);
            LogUtil.v(TAG, "cnrecoder is inited;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isHasWritten = false;

    private void writeData(AMapLocation mapLocation) {
        if (recoder == null || mapLocation == null) {
            return;
        }
        try {
            // Only the first write in this instance is preceded by a "0,time|" header record.
            recoder.write((isHasWritten ? "" : "0," + System.currentTimeMillis() + "|") + formatCacheData(mapLocation));
            isHasWritten = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
