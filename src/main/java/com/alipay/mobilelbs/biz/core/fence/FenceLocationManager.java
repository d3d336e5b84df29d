/*
 * Runs a repeating one-shot location request for fence checking and passes each fix to
 * FenceChangeManager.verifyLocation. The running flag and the single scheduled future change only
 * under the instance lock. Start and resume do nothing while running, and stop cancels the task
 * and clears the flag. adjustDelayTimeWithDistance restarts the schedule with an interval chosen
 * by distance from four configurable fatigue delays. nextLocationTime tracks when the next run is
 * due, so a resumed or adjusted schedule can work out its first delay from the planned time.
 */
package com.alipay.mobilelbs.biz.core.fence;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.util.CacheConfig;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Schedule fence location
 * 
 */
public class FenceLocationManager {

    private static final String TAG = "FenceLocationManager";
    
    private static FenceLocationManager instance = null;
    
    private LBSLocationManagerService locationService;
    
    private TaskScheduleService taskScheduleService;
    
    private FenceChangeManager fenceUpdater;
    
    /**
     * Handle of the current repeating task. scheduleLocation sets it and cancelFuture clears it.
     */
    private ScheduledFuture scheduledFuture; 
    
    /** flag marks location schedule running */
    private boolean running;
    
    /**
     * Wall-clock time of the next planned run, set when scheduling and again after each run.
     */
    private long nextLocationTime;
    
    /**
     * Current repeat interval in ms; it stays 0 until the first start.
     */
    private long scheduleInterval;
    
    /**
     * Four intervals in ms, indexed by distance band in adjustDelayTimeWithDistance.
     */
    private int[] fatigueDelays;
    
    public static FenceLocationManager getInstance() {
        if (instance == null) {
            synchronized (FenceLocationManager.class) {
                if (instance == null) {
                    instance = new FenceLocationManager();
                }
            }
        }
        return instance;
    }

    private FenceLocationManager() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        locationService = (LBSLocationManagerService)microApplicationContext.findServiceByInterface(LBSLocationManagerService.class.getName());
        taskScheduleService = (TaskScheduleService)microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        this.fenceUpdater = FenceChangeManager.getInstance();
        this.running = false;
        
        initQueryFatigue();
    }
    
    /** 
     * initialize fencing query fatigue 
     */
    private void initQueryFatigue() {
        // Config lists seconds, comma separated: "10,20,60,600" gives 10000, 20000, 60000 and
        // 600000 ms. Entries past the fourth are ignored. Fewer than four entries or a non-integer
        // falls back to 30 s, 1 min, 5 min and 30 min.
        String val = CacheConfig.getConfigValue("ig_queryLbsFatigueConfig");
        LoggerFactory.getTraceLogger().info(TAG, "initQueryFatigue, val=" + val);
        
        if (TextUtils.isEmpty(val)) {
            fatigueDelays = new int[] {30000, 60000, 300000, 1800000};
            return;
        }
        
        try {
            String[] array = val.split(",");
            if (array.length < 4) {
                fatigueDelays = new int[] {30000, 60000, 300000, 1800000};
                return;
            }
            fatigueDelays = new int[4];
            for (int i=0; i<4; i++) {
                fatigueDelays[i] = Integer.parseInt(array[i]) * 1000;
            }
        } catch (Throwable e) {
            fatigueDelays = new int[] {30000, 60000, 300000, 1800000};
            LoggerFactory.getTraceLogger().error(TAG, "initQueryFatigue,er=" + e);
        }
    }
    
    /**
     * begin schedule location task
     *      The first location is triggered after delayTime delay
     *      and each scheduleTime later there will be an update location 
     */
    public synchronized final void startScheduleLocation(long delayTime, long scheduleTime) {
        LoggerFactory.getTraceLogger().info(TAG, "startScheduleLocation, run="+ running + ",delay=" + delayTime + ",sche=" + scheduleTime);
        // A second start while running is ignored, even with different arguments; stop first to
        // change the timing.
        if (running)
            return;
        running = true;
        
        // Cancelling before scheduling keeps at most one repeating task alive.
        cancelFuture();
        
        this.scheduleInterval = scheduleTime;
        scheduleLocation(delayTime, scheduleTime);
    }
    
    /**
     * resume schedule
     *      the first delay is the time left until the previously planned location, then schedule again;
     */
    public synchronized final void resumeScheduleLocation() {
        LoggerFactory.getTraceLogger().info(TAG, "startScheduleLocationTurnForeground, run=" + running + ",sche=" + scheduleInterval);
        if (running)
            return;
        running = true;
        
        cancelFuture();
        
        long current = System.currentTimeMillis();
        // Resume keeps the old timing. If the next run was due in 12 s, it waits 12000 ms; if that
        // time has passed, it runs at once.
        if (current >= nextLocationTime) {
            scheduleLocation(0, scheduleInterval);
        } else {
            scheduleLocation(nextLocationTime - current, scheduleInterval);
        }
    }
    
    /**
     * schedule location
     */
    private void scheduleLocation(long delayTime, final long scheduleTime) {
        // Recorded before scheduling, so nextLocationTime holds the due time even before the first
        // run.
        nextLocationTime = System.currentTimeMillis() + delayTime;
        LoggerFactory.getTraceLogger().info(TAG, "startLocation,scheduleTime=" + scheduleTime + ",delayTime=" + delayTime);
        scheduledFuture = taskScheduleService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Location is skipped while the app is in the background or the monitor reports
                // background, but the next due time still advances by one interval.
                boolean flag = ActivityHelper.isBackgroundRunning();
                boolean flag1 = TianyanLoggingStatus.isMonitorBackground();
                LoggerFactory.getTraceLogger().info(TAG, "startLocation,scheduledFuture run, flag=" + flag + ",flag1=" + flag1);
                if (!flag && !flag1) {
                    requestLocation();
                }
                nextLocationTime = System.currentTimeMillis() + scheduleTime;
            }
        }, "fence_location_schedule", delayTime, scheduleTime, TimeUnit.MILLISECONDS);
    }
    
    /**
     * request location
     */
    private void requestLocation() {
        if (locationService == null) {
            LoggerFactory.getTraceLogger().info(TAG, "startScheduleLocation, loc service is null");
            return;
        }
        
        LBSLocationRequest req = new LBSLocationRequest();
        // One fix, without address, allowed up to 30 s; the rule and biz type are fixed codes.
        req.setNeedAddress(false);
        req.setOnceLocation(true);
        req.setTimeOut(30 * 1000);
        req.setCacheTimeInterval(0);
        req.setBizType("fenceScheduleLocation");
        req.setRequestRule(2);
        
        locationService.locationWithRequest(req, new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation loc) {
                LoggerFactory.getTraceLogger().info(TAG, "loc success");
                if (loc == null) {
                    LoggerFactory.getTraceLogger().info(TAG, "onLocationUpdate,loc null");
                    return;
                }
                
                // Only the coordinates and the fix time are passed on. A failure is only logged,
                // and the schedule carries on.
                fenceUpdater.verifyLocation(
                        loc.getLatitude(), loc.getLongitude(), loc.getLocationtime());
            }
                
            @Override
            public void onLocationFailed(int errorCode) {
                LoggerFactory.getTraceLogger().info(TAG, "loc fail, err=" + errorCode);
            }
        });
    }
    
    public synchronized final void stopScheduleLocation() {
        cancelFuture();
        // Clearing running lets a later start or resume schedule again.
        running = false;
    }
    
    private void cancelFuture() {
        if(scheduledFuture != null){
            LoggerFactory.getTraceLogger().info(TAG, "stopFuture,scheduledFuture != null");
            ScheduledFuture future = scheduledFuture;
            // The field is cleared before cancel(true), which may interrupt a run in progress.
            scheduledFuture = null;
            future.cancel(true);
        }
    }
    
    /**
     * adjust location schedule interval according to moving distance, picking the fatigue delay of the distance range
     */
    public synchronized final void adjustDelayTimeWithDistance(double dis) {
        long sche = 0;
        // Distance bands: up to 1000 uses the first delay, above 1000 up to 5000 the second, above
        // 5000 up to 10000 the third, and above 10000 the fourth.
        if (dis <= 1000) {
            sche = fatigueDelays[0];
        } else if (dis > 1000 && dis <= 5000) {
            sche = fatigueDelays[1];
        } else if (dis > 5000 && dis <= 10000) {
            sche = fatigueDelays[2];
        } else if (dis > 10000) {
            sche = fatigueDelays[3];
        }
        
        LoggerFactory.getTraceLogger().info(TAG, "adjustDelayTimeWithDistance,dis=" + dis
                + ",sche=" + sche + ",curSche=" + this.scheduleInterval);
        // An unchanged interval leaves the current schedule untouched.
        if (sche == this.scheduleInterval) {
            return;
        }
        
        // The time left to the next run is clamped at 0, and the first delay is the new interval
        // minus that time. With sche 60000 and the next run due in 20000 ms, the restart waits
        // 40000 ms.
        long delay = nextLocationTime - System.currentTimeMillis();
        if (delay < 0) {
            delay = 0;
        }
        delay = sche - delay;
        
        // Stop clears running so the start below is not ignored. This also starts scheduling if it
        // had been stopped before.
        this.stopScheduleLocation();
        this.startScheduleLocation(delay, sche);
    }
}
