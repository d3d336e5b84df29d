/*
 * Reports cold-launch time and page load results as DiagnoseSDK stats, committing each one on a
 * background scheduler after a delay. hitAppLaunchStartTime stores a start stamp that
 * reportLaunchTime2Home consumes. That call computes the elapsed time, schedules the report five
 * seconds later and clears both stamps. Each page load success or error hit is committed one
 * second later as a count of one under the page name.
 */
package com.milavan.wireless.divine.sdk.tool;

import com.milavan.wireless.divine.plugin.StatPlugin;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 操作统计
 *
 */
public class NativeStatTool {


    /**
     * APP启动开始时间
     */
    private static long mAppLaunchStartTime;

    /**
     * 主页显示时间
     */
    private static long mHomeLaunchStartTime;
    /**
     * 上报延时
     */
    private static int COMMIT_START_DELAY = 5;
    /**
     * Three-thread pool shared by every delayed commit in this class.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(3);

    /**
     * 应用启动自定义
     */
    public static void hitAppLaunchStartTime() {
        // Wall-clock milliseconds; reportLaunchTime2Home reports nothing unless this has been set
        // since the last report.
        mAppLaunchStartTime = System.currentTimeMillis();
    }

    /**
     * 主页显示
     */
    public static void reportLaunchTime2Home() {
        // The home stamp is taken before the open check below.
        mHomeLaunchStartTime = System.currentTimeMillis();

        // When the SDK is closed, the method returns before the reset below, so the stored start
        // time survives for a later call.
        if (!DiagnoseSDK.isOpen()) {
            return;
        }

        //主页显示时间
        if (mAppLaunchStartTime > 0) {
            // Elapsed milliseconds: a start of 1000 and a home time of 3500 give 2500. The task
            // captures this value, so resetting the fields below does not change what is reported.
            final long costTime = mHomeLaunchStartTime - mAppLaunchStartTime;

            //此处延迟一段时间
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    //统计
                    StatPlugin plugin = DiagnoseSDK.createStat();
                    plugin.addStat("eventName", "cold_launch");

                    plugin.addStat("eventType", "perfType");

                    plugin.addStat("eventSubType", "launch");

                    plugin.addStat("costTime", String.valueOf(costTime));
                    plugin.commit();
                }
            }, COMMIT_START_DELAY, TimeUnit.SECONDS);
        }

        //开始时间修改为0.
        mAppLaunchStartTime = 0;
        // Because the start stamp is zeroed, a second home call without a new
        // hitAppLaunchStartTime skips the report.
        mHomeLaunchStartTime = 0;
    }

    /**
     * 页面加载成功数
     * --
     * 指页面上的内容显示成功数。
     *
     * @param pageName
     */
    public static void hitPageLoadSuccess(final String pageName) {
        // Nothing is scheduled while the SDK is closed.
        if (!DiagnoseSDK.isOpen()) {
            return;
        }

        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                //统计
                StatPlugin plugin = DiagnoseSDK.createStat();
                // The page name itself is used as the event name, so each page appears as its own
                // event.
                plugin.addStat("eventName", pageName);

                plugin.addStat("eventType", "native");

                plugin.addStat("eventSubType", "biz");

                // Each call reports a count of one.
                plugin.addStat("successCnt", "1");

                plugin.commit();
            }
        }, 1, TimeUnit.SECONDS);

    }

    /**
     * 页面加载失败数
     *
     * @param pageName
     */
    public static void hitPageLoadError(final String pageName, final Map errors) {
        if (!DiagnoseSDK.isOpen()) {
            return;
        }

        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                //统计
                StatPlugin plugin = DiagnoseSDK.createStat();
                plugin.addStat("eventName", pageName);

                plugin.addStat("eventType", "native");

                plugin.addStat("eventSubType", "biz");

                plugin.addStat("errorCnt", "1");

                // The errors map is read when the task runs, one second after the call, so changes
                // made to it in between are included; a null map adds no extra fields.
                if (errors != null) {
                    plugin.addStatRow(errors);
                }

                plugin.commit();
            }
        }, 1, TimeUnit.SECONDS);
    }

}
