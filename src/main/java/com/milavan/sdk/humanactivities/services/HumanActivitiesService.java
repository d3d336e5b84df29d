/*
 * Runs sensor collection in an Android service driven by intent extras, and queues a data upload
 * once per report interval. The static start, reset and stop helpers send intents that
 * onStartCommand dispatches. Start registers the sensor managers and begins the report loop, reset
 * clears HumanActivitiesData, and stop tears the sensors down and ends the service. The loop is a
 * handler on the main looper that, after each interval, sends this service a report intent.
 * Handling that intent queues the last interval's data with HumanActivitiesReporter and posts the
 * next run.
 */
package com.milavan.sdk.humanactivities.services;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.listeners.DefaultBarometerListener;
import com.milavan.sdk.humanactivities.listeners.DefaultOrientationListener;
import com.milavan.sdk.humanactivities.managers.InnerAccelerometerManager;
import com.milavan.sdk.humanactivities.managers.InnerBarometerManager;
import com.milavan.sdk.humanactivities.managers.InnerGyroscopeManager;
import com.milavan.sdk.humanactivities.managers.InnerMagneticManager;
import com.milavan.sdk.humanactivities.managers.InnerOrientationManager;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.utils.LogUtil;

/**
 * 服务
 */
public class HumanActivitiesService extends Service {

    /**
     * Each action is an intent extra key; only its presence is checked, not its value.
     */
    public static final String ACTION_START = "ACTION_START";        // 启动
    public static final String ACTION_STOP = "ACTION_STOP";          // 停止
    public static final String ACTION_RESET_AZIMUTH = "ACTION_RESET_AZIMUTH";    // 重置方位角数据
    public static final String ACTION_REPORT = "ACTION_REPORT";      // 上报
    /**
     * Created on first scheduling and set to null by stop; at most one reportRunnable is pending
     * on it at a time.
     */
    private Handler timeHandler;
    /**
     * Goes through startService instead of calling report directly, so each tick is handled by
     * onStartCommand, which also schedules the next one. If startService throws, the exception is
     * printed and no further tick is posted, so the loop ends.
     */
    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Intent serviceIntent = new Intent(getApplicationContext(), HumanActivitiesService.class);
                serviceIntent.putExtra(ACTION_REPORT, true);
                startService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("HumanActivitiesService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras are checked in the order report, reset, stop, start, so an intent carrying
        // several runs only the first match. A null intent, as the system delivers on a sticky
        // restart, matches none and leaves the sensors and the loop as they are.
        if (intent != null && intent.hasExtra(ACTION_REPORT)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand.ACTION_REPORT");
            report();
            startIntervalWork(HumanActivitiesConfig.getReportInterval());
        } else if (intent != null && intent.hasExtra(ACTION_RESET_AZIMUTH)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand.ACTION_RESET_AZIMUTH");
            reset();
        } else if (intent != null && intent.hasExtra(ACTION_STOP)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand.ACTION_STOP");
            stop();
            // START_NOT_STICKY keeps the system from restarting the stopped service.
            stopSelf();
            return Service.START_NOT_STICKY;
        } else if (intent != null && intent.hasExtra(ACTION_START)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand");
            initManager();
            start();
            startIntervalWork(HumanActivitiesConfig.getReportInterval());
        }
        // All other paths keep the service sticky.
        return Service.START_STICKY;
    }

    // 将最近一个上报周期的数据加入上报队列
    private void report() {
        // Rounds to the nearest 500 ms, with halves going up: 1,234 becomes 1,000 and 1,250
        // becomes 1,500.
        long timestamp = Math.round(System.currentTimeMillis() / 500.0) * 500;
        // The window is one report interval ending at the rounded time; the interval is in
        // milliseconds, the same unit postDelayed uses for it.
        HumanActivitiesUploadModel uploadModel = HumanActivitiesUploadModel.buildData(getApplicationContext(), "", timestamp - HumanActivitiesConfig.getReportInterval(), timestamp, 0);
        HumanActivitiesReporter.getInstance(getApplicationContext()).queue(uploadModel);
    }

    // 重置
    private void reset() {
        HumanActivitiesData.getInstance().reset();
    }

    // 停止传感器监听
    private void stop() {
        // Removing the pending runnable before dropping the handler ends the report loop.
        if (timeHandler != null) {
            try {
                timeHandler.removeCallbacks(reportRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeHandler = null;
        }

        InnerOrientationManager.getInstance(this).unregisterListener();
        InnerOrientationManager.getInstance(this).stop();
        InnerBarometerManager.getInstance(this).unregisterListener();
        InnerBarometerManager.getInstance(this).stop();
        // Optional sensors are stopped according to the config flags at stop time. Each flag must
        // still hold the value it had at start for its registered manager to be released.
        if (HumanActivitiesConfig.magneticEnable) {
            InnerMagneticManager.getInstance(this).unregisterListener();
            InnerMagneticManager.getInstance(this).stop();
        }
        if (HumanActivitiesConfig.accelerometerEnable) {
            InnerAccelerometerManager.getInstance(this).unregisterListener();
            InnerAccelerometerManager.getInstance(this).stop();
        }
        if (HumanActivitiesConfig.gyroscopeEnable) {
            InnerGyroscopeManager.getInstance(this).unregisterListener();
            InnerGyroscopeManager.getInstance(this).stop();
        }
        // Clears collected data in the same way as the reset action.
        reset();
    }

    // 开始监听传感器数据
    private void start() {
        // Orientation and barometer always run with the default listeners, while the other sensors
        // use listeners from HumanActivitiesConfig when their flags are on. Each manager gets its
        // listener and sampling rate before start.
        InnerOrientationManager.getInstance(this).registerListener(DefaultOrientationListener.getInstance(this));
        InnerOrientationManager.getInstance(this).setSampling(HumanActivitiesConfig.sampling);
        InnerOrientationManager.getInstance(this).start();
        InnerBarometerManager.getInstance(this).registerListener(DefaultBarometerListener.getInstance(this));
        InnerBarometerManager.getInstance(this).setSampling(HumanActivitiesConfig.sampling);
        InnerBarometerManager.getInstance(this).start();
        if (HumanActivitiesConfig.magneticEnable) {
            InnerMagneticManager.getInstance(this).registerListener(HumanActivitiesConfig.magneticListener);
            InnerMagneticManager.getInstance(this).setSampling(HumanActivitiesConfig.sampling);
            InnerMagneticManager.getInstance(this).start();
        }
        if (HumanActivitiesConfig.accelerometerEnable) {
            InnerAccelerometerManager.getInstance(this).registerListener(HumanActivitiesConfig.accelerometerListener);
            InnerAccelerometerManager.getInstance(this).setSampling(HumanActivitiesConfig.sampling);
            InnerAccelerometerManager.getInstance(this).start();
        }
        if (HumanActivitiesConfig.gyroscopeEnable) {
            InnerGyroscopeManager.getInstance(this).registerListener(HumanActivitiesConfig.gyroscopeListener);
            InnerGyroscopeManager.getInstance(this).setSampling(HumanActivitiesConfig.sampling);
            InnerGyroscopeManager.getInstance(this).start();
        }
    }

    // 开始执行事件轮循
    private void startIntervalWork(int interval) {
        try {
            // Removing any pending run before posting keeps a single loop when start or report
            // arrives while a run is already scheduled, for example after two start intents.
            if (timeHandler == null) timeHandler = new Handler(this.getMainLooper());
            timeHandler.removeCallbacks(reportRunnable);
            timeHandler.postDelayed(reportRunnable, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initManager() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each helper only sends an intent and the work happens later in onStartCommand; a failure to
     * start the service is logged rather than thrown.
     */
    public static void start(Application app) {
        Intent serviceIntent = new Intent(app, HumanActivitiesService.class);
        serviceIntent.putExtra(ACTION_START, true);
        try {
            app.startService(serviceIntent);
        } catch (Exception e) {
            Log.e("HAS.start", e.getMessage(), e);
        }
    }

    public static void reset(Application app) {
        Intent serviceIntent = new Intent(app, HumanActivitiesService.class);
        serviceIntent.putExtra(ACTION_RESET_AZIMUTH, true);
        try {
            app.startService(serviceIntent);
        } catch (Exception e) {
            Log.e("HAS.reset", e.getMessage(), e);
        }
    }

    public static void stop(Application app) {
        Intent serviceIntent = new Intent(app, HumanActivitiesService.class);
        serviceIntent.putExtra(ACTION_STOP, true);
        try {
            app.startService(serviceIntent);
        } catch (Exception e) {
            Log.e("HAS.stop", e.getMessage(), e);
        }
    }
}
