/*
 * Collects app cold-start timestamps by checkpoint name and reports them together as one stat row.
 * init registers activity lifecycle callbacks that are given the page paths. customHit stores the
 * first timestamp for each key in a shared concurrent map. report schedules a delayed commit of
 * that map and then empties it. report should be called after the launch hits, because an empty
 * map when the task runs produces no report.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.divine.plugin.StatPlugin;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.coldstart.ColdStartActivityLifecycleCallbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * APP启动时间工具类
 *
 */
public class AppStartTool {

    /**
     * Delay before report commits, in milliseconds (one second); hits recorded during that window
     * are still included in the report.
     */
    private static final int COMMIT_START_DELAY = 1000 * 1;

    /**
     * Shared map from checkpoint to timestamp, filled by addHitPoint and emptied by report.
     * ConcurrentHashMap lets callers and the scheduled task use it from different threads. It
     * rejects null values, so a null timestamp makes put throw NullPointerException.
     */
    private static final Map<String, String> map = new ConcurrentHashMap<>();

    /**
     * Three-thread pool that runs the delayed report tasks off the caller's thread.
     */
    private static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(3);

    /**
     * 初始化
     *
     * @param application 注册ColdStartActivityLifecycleCallbacks
     * @param pagePaths   需要统计的4个页面全路径， 按照顺序为：闪屏页、登录页、引导页、首页
     */
    public static void init(Context application, String[][] pagePaths) {
        // A null context is ignored without an error, whereas a bad path array below throws.
        if (application == null) {
            return;
        }

        // Exactly four rows are required. A null array, or one of length 3 or 5, throws
        // IllegalArgumentException before any callbacks are registered.
        if (pagePaths == null || pagePaths.length != 4) {
            throw new IllegalArgumentException("\u542f\u52a8\u9875\u9762\u8def\u5f84, \u9700\u8981\u4f20\u5165\u5404\u9875\u9762\u7684\u5168\u8def\u5f84\uff0c \u4f9d\u6b21\u4e3a\uff1aSplash\u9875\u9762 -> Login\u9875\u9762 -> \u5f15\u5bfc\u9875\u9762 -> Home\u9875\u9762");
        }

        //注册生命周期监听
        if (application instanceof Application) {
            ((Application) application).registerActivityLifecycleCallbacks(new ColdStartActivityLifecycleCallbacks(pagePaths));
        }
    }

    /**
     * 上报启动性能数据，
     * tip：
     * 1. 需要在启动逻辑执行完之后，调用
     * 2. 只有存在启动监控点数据时，才会上报
     */
    public static void report() {
        // When the diagnose SDK is off, nothing is scheduled and the recorded timestamps stay in
        // the map for a later call.
        if (!DiagnoseSDK.isOpen()) {
            return;
        }

        // The commit runs one second later on the pool, so the caller is not blocked.
        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                // With no checkpoints recorded, no stat is created or committed.
                if (map == null || map.isEmpty()) {
                    return;
                }

                //统计
                StatPlugin stat = DiagnoseSDK.createStat();
                {
                    // Fixed header fields mark the row as a cold-start launch event; the collected
                    // timestamps are then added as extra fields.
                    stat.addStat("eventName", "appColdStartHitEvent");

                    stat.addStat("eventType", "perfType");

                    stat.addStat("eventSubType", "launch");

                    stat.addStat("pageName", "launchTime");

                    stat.addStatRow(map);

                }
                // The map is cleared after the commit, so the next report carries only hits
                // recorded after this one.
                stat.commit();

                //重置
                clearAllTimestamp();
            }
        }, COMMIT_START_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * 统计各启动点后，清除所有记录
     */
    private static void clearAllTimestamp() {
        // Emptying the map also lets addHitPoint accept the same keys again, since it skips keys
        // that are already present.
        map.clear();
    }

    /**
     * 添加自定义埋点
     *
     * @param point AppLaunchPoint里的点或者自定义
     */
    public static void customHit(AppLaunchPoint point, String timestamp) {
        // Uses the enum's string value as the key, so SPLASH_PAGE is stored under "splashPage"; a
        // null point throws NullPointerException here.
        customHit(point.value, timestamp);
    }

    /**
     * Accepts any key, so custom checkpoints go into the same report as the enum ones.
     */
    public static void customHit(String key, String timestamp) {
        addHitPoint(key, timestamp);
    }

    private static void addHitPoint(String key, String timestamp) {

        // Null or empty keys are dropped.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        //缓存， 单次生命周期内只取第一个时间戳，重复添加无效
        if (map.containsKey(key)) {

            // For example, customHit("homePage", "500") followed by customHit("homePage", "800")
            // keeps "500" until report clears the map.
            return;
        }

        map.put(key, timestamp);

    }


}
