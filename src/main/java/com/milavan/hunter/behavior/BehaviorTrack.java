/*
 * Keeps a bounded, oldest-first queue of motion samples in a process-wide singleton and summarizes
 * the recent ones on request. init stores the parameters, loads the effective config and registers
 * an accelerometer MotionDetector. Its listener updates the shared motion state and step total.
 * feedInfo stamps each incoming sample with those current values, runs altitude detection and
 * appends it. censusRecentBehavior keeps the samples inside the configured recall window, derives
 * statistics with MathInfer and AltitudeDetector, and flattens the census and config into one map.
 */
package com.milavan.hunter.behavior;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.bean.BehaviorCensus;
import com.milavan.hunter.behavior.bean.MotionState;
import com.milavan.hunter.behavior.bean.OnDetectedListener;
import com.milavan.hunter.behavior.config.BehaviorConfig;
import com.milavan.hunter.behavior.config.BehaviorParams;
import com.milavan.hunter.behavior.infer.AltitudeDetector;
import com.milavan.hunter.behavior.infer.MathInfer;
import com.milavan.hunter.behavior.infer.MotionDetector;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.hunter.util.FileCacheUtil;
import com.milavan.hunter.util.HuntUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BehaviorTrack {
    private static final String TAG = "BehaviorTrack";

    /**
     * Holder class: the JVM creates the single instance when getInstance first touches it.
     */
    private static class SingleInstance {
        private static final BehaviorTrack sInstance = new BehaviorTrack();
    }

    /**
     * feedInfo appends at the tail and drops from the head, so the oldest sample is always first.
     */
    private LinkedList<BehaviorBean> mRawData = new LinkedList<>();

    private MotionState mMotionState;
    private int mStepCount;
    private BehaviorParams mConfig;


    private BehaviorTrack() {
    }

    public static BehaviorTrack getInstance() {
        return SingleInstance.sInstance;
    }

    public void init(Context context, BehaviorParams config) {
        if (context == null) {
            return;
        }
        // Any exception is printed and swallowed, and the steps after it, including
        // AltitudeDetector.init, are then skipped.
        try {
            BehaviorConfig.setInitParams(context, config);
            // 注册其他传感器，设置设置listener之类的
            registerMotionDetector(context);
            // Read back after setInitParams stored it; if nothing comes back, the default locus
            // params are used.
            mConfig = BehaviorConfig.getParamsConfig(context);
            if (mConfig == null) {
                mConfig = BehaviorConfig.getDefaultLocusParams();
            }
            AltitudeDetector.init(context, mConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void feedInfo(Context context, BehaviorBean tracker) {
        if (tracker == null) {
            return;
        }
        // feedInfo may run before init; it then falls back to the default params, and the
        // singleton keeps them.
        if (mConfig == null) {
            mConfig = BehaviorConfig.getDefaultLocusParams();
        }
        try {
            // 添加到缓存队列中管理，如果超长则移除头部第一个
            if (mRawData.size() > mConfig.getTrackRecordLimit()) {
                mRawData.poll();
            }
            // Stamped with the latest state and running step total at feed time, not at the time
            // of the sensor event.
            tracker.setMotionState(mMotionState);
            tracker.setStepCount(mStepCount);
            // 算法推断
            AltitudeDetector.detect(tracker);

            mRawData.offer(tracker);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void castBehaviorWithDebug(Context context, BehaviorBean tracker) {
        if (context == null) {
            return;
        }
        Log.d(TAG, "castBehaviorWithDebug: " + JSONObject.toJSONString(tracker));
        Intent intent = new Intent("hunter_behavior_line_chart");
        intent.putExtra("speed", tracker.getSpeed());
        intent.putExtra("altitude", (float) tracker.getAltitude());
        intent.putExtra("locType", 10.0F * tracker.getLocType());
        intent.putExtra("stepCount", (float) tracker.getStepCount());
        // Motion is encoded as a chart level: 30 for RUN, 20 for HURRY and 10 for any other state,
        // including null.
        float motion = 10.0F;
        if (tracker.getMotionState() == MotionState.RUN) {
            motion = 30.0F;
        } else if (tracker.getMotionState() == MotionState.HURRY) {
            motion = 20.0F;
        }
        intent.putExtra("motion", motion);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * 运行时行为调查
     */
    public Map<String, Object> censusRecentBehavior() {
        // Also returns null when no sample falls in the recall window, or when objectToMap throws
        // IllegalAccessException.
        if (CollectionUtils.isEmpty(mRawData)) {
            return null;
        }
        try {
            List<BehaviorBean> rawData = getRecallInfo(mConfig.getRecallTime(), mRawData);
            if (CollectionUtils.isEmpty(rawData)) {
                return null;
            }
            BehaviorCensus census = new BehaviorCensus(rawData);
            // The abnormal count, peak count and base altitudes are set first because
            // inferConfidence reads them from the census.
            census.abnormalNum = MathInfer.inferAbnormal(census.rawDataQueue);
            census.altitudePeakNum = MathInfer.inferAltitudePeakNum(census.rawDataQueue);
            census.setBaseAltitudeList(AltitudeDetector.getBaseAltitude());
            census.confidence = MathInfer.inferConfidence(census);

            Map<String, Object> preInfo = new HashMap<>();
            preInfo.putAll(HuntUtil.objectToMap(census));
            // Config fields go in after census fields, so a key present in both takes the config
            // value.
            preInfo.putAll(HuntUtil.objectToMap(mConfig));
            return preInfo;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<BehaviorBean> getRecallInfo(long recallTime, LinkedList<BehaviorBean> rawDataQueue) {
        if (CollectionUtils.isEmpty(rawDataQueue)) {
            return null;
        }
        List<BehaviorBean> recallData = new ArrayList<>();
        // 计算回溯的起始时间
        long aheadTime = System.currentTimeMillis() - recallTime * 60 * 1000L;
        // 从轨迹记录queue中成data的前置
        for (BehaviorBean data : rawDataQueue) {
            if (data.getTriggerTime() >= aheadTime) {
                recallData.add(data);
            }
        }
        return recallData;
    }

    private void registerMotionDetector(Context context) {
        if (context == null) {
            return;
        }
        MotionDetector motionDetector = new MotionDetector();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(motionDetector, sensor, SensorManager.SENSOR_DELAY_UI);
        motionDetector.registerListener(mDetectedListener);
    }

    /**
     * Length of the current run of close peaks, separate from mStepCount, which is the total
     * handed to feedInfo.
     */
    private int count = 0; // step count
    private long timeOfThisPeak = 0;

    private OnDetectedListener mDetectedListener = new OnDetectedListener() {

        @Override
        public void countStep() {
            // 这是与上一次波峰的时间间隔
            long timeOfLastPeak = timeOfThisPeak;
            // 现在的时间变成last了
            timeOfThisPeak = System.currentTimeMillis();
            // 如果与上次波峰的时间间隔小于3秒, 则开始计步
            if (timeOfThisPeak - timeOfLastPeak <= 3000) {
                // Peaks up to 3000 ms apart build a run: the first nine only raise count, the
                // tenth adds all 10 to mStepCount at once, and each later close peak adds 1. A
                // longer gap, including the very first peak after timeOfThisPeak starts at 0,
                // resets the run to 1. So a burst of eight peaks adds nothing.
                if (count < 9) {
                    // 连续记录了9步
                    count++;
                } else if (count == 9) {
                    // 如果之前已经记录了9步, 则设置连续成功步数为10
                    count++;
                    mStepCount = mStepCount + count;
                } else {
                    // 直接累计
                    mStepCount++;
                }
            } else {
                // 数据无效, 重新从1计数
                count = 1;
            }
        }

        @Override
        public void motionState(MotionState state) {
            // Stored for feedInfo, which copies it into the next sample.
            mMotionState = state;
        }
    };

    /**
     * 文件命名
     *
     * @param offset 日期便宜量 -1 1上一天，1 为第二天
     * @return
     */
    public String behaviorDataName(int offset) {
        // Each day offset yields its own name: the fixed prefix followed by FileCacheUtil's date
        // string for that offset.
        return "behavior_track_data_" + FileCacheUtil.getDateFormat(offset);
    }

}
