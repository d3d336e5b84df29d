/*
 * Learns base altitudes from stretches of fast movement. detect feeds each accepted sample into a
 * small state machine held in static fields. Once enough consecutive fast samples arrive, it
 * records samples until enough slow ones follow or the record limit is hit, then stores that
 * stretch's mean altitude. init must run first, because detect and the tracking helpers read the
 * config and the lists it creates. All state is static, so every caller shares one tracker, and
 * onDestroy writes the base altitude list to the file cache.
 */
package com.milavan.hunter.behavior.infer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.config.BehaviorParams;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.hunter.util.FileCacheUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AltitudeDetector {

    private static BehaviorParams mConfig;
    private static LinkedList<Double> mBaseAltitude;// 建筑基准高度
    private static List<BehaviorBean> mTrackData;// 跟踪到的数据

    private static int mDriveCount;
    private static int mStopCount;
    private static boolean isTracking;

    public static void init(Context context, BehaviorParams config) {
        mBaseAltitude = new LinkedList<>();
        mTrackData = new ArrayList<>();
        mConfig = config;
    }

    // 检测行为信息
    public static void detect(BehaviorBean bean) {
        // A bean is only skipped here if MathInfer.inferAbnormal has already flagged it; unflagged
        // beans pass this check.
        if (bean == null || !isOutdoorLocType(bean.getLocType()) || bean.isAbnormalByInfer()) {
            return;
        }
        if (bean.getSpeed() > mConfig.getDriverSpeedThreshold()) {// 行驶状态
            if (isTracking) {// 内部已设置跟踪标志
                onTracking(bean);
                mStopCount = 0;
            } else {
                mDriveCount++;
                // The fix that crosses the threshold only starts tracking and is not itself
                // recorded.
                if (mDriveCount > mConfig.getStateChangeThreshold()) {
                    isTracking = true;
                }
            }
        } else {// 静止或行走状态
            if (isTracking) {
                // Slow fixes are recorded too; a fast fix resets mStopCount, so only an unbroken
                // run of slow ones ends the segment.
                onTracking(bean);
                mStopCount++;
                if (mStopCount > mConfig.getStateChangeThreshold()) {
                    onTrackEnd();
                }
            } else {
                mDriveCount = 0;
            }
        }
    }

    private static boolean isOutdoorLocType(int locType) {
        return locType == 1 || locType == 5 || locType == 6;
    }

    private static void onTracking(BehaviorBean bean) {
        if (mTrackData.size() < mConfig.getTrackRecordLimit()) {
            mTrackData.add(bean);
        } else {
            // When the segment is full, the current bean is dropped and the segment closes
            // instead.
            onTrackEnd();
        }
    }

    private static void onTrackEnd() {
        double altitude = getAveAltitude(mTrackData);
        mTrackData.clear();
        // Polling only when the size exceeds the limit lets the list hold up to limit plus one
        // entries, e.g. 201 with the default of 200.
        if (mBaseAltitude.size() > mConfig.getTrackRecordLimit()) {
            mBaseAltitude.poll();
        }
        mBaseAltitude.offer(altitude);
        isTracking = false;
        mDriveCount = 0;
        mStopCount = 0;
    }

    public static double getAveAltitude(List<BehaviorBean> list) {
        double altitude = 0.0d;
        for (BehaviorBean behaviorBean : list) {
            altitude += behaviorBean.getAltitude();
        }
        // An empty list gives 0.0 / 0, which is NaN.
        return altitude / list.size();
    }

    public static void onDestroy(Context context) {
        storeBehaviorList(context, mBaseAltitude);
    }

    public static LinkedList<Double> getBaseAltitude() {
        return mBaseAltitude;
    }

    // 存储事件列表
    private static void storeBehaviorList(Context context, List<Double> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        try {
            // 利用工具类存储事件列表
            FileCacheUtil.saveCache(context, JSONObject.toJSONString(list), cacheName(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 恢复事件列表
    private static LinkedList<Double> restoreBehaviorList(Context context) {
        // 缓存超时
        if (FileCacheUtil.cacheIsOutDate(context, cacheName())) {
            // An outdated cache is deleted and null is returned.
            FileCacheUtil.deleteCache(context, cacheName());
            return null;
        }
        // Stays null when the cached text is empty or parsing throws; after a successful parse the
        // cache is deleted, so each save can be restored once.
        LinkedList<Double> list = null;
        try {
            // 捕获item解析操作异常
            String result = FileCacheUtil.getCache(context, cacheName());
            if (!TextUtils.isEmpty(result)) {
                list = JSONObject.parseObject(result,
                        new TypeReference<LinkedList<Double>>() {
                        });
                FileCacheUtil.deleteCache(context, cacheName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

    private static String cacheName() {
        return "behavior_track_data";
    }

}
