/*
 * Detects heading reversals in the azimuth stream and, on devices without a barometer, groups
 * repeated reversals into one stair episode. Each call rounds the clock to 500 ms and saves the
 * azimuth at most once a second. At most once a second it checks whether the heading turned 145 to
 * 225 degrees from the last reversal. Each reversal is classified by
 * BaseUtils.calculateOrientation, broadcast, passed to behaviorListener and stored as track data.
 * Matching directions start an episode; a direction switch or 40 s without a reversal ends it,
 * reports an upload when at least three track entries fall inside, and resets all state.
 */
package com.milavan.sdk.humanactivities.listeners;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.models.HumanActivitiesTrackData;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.models.Record;
import com.milavan.sdk.humanactivities.utils.BaseUtils;

import java.util.Collections;
import java.util.List;

public class DefaultOrientationListener implements IOrientationListener {

    public static final String ACTION_AZIMUTH_CHANGE = "ACTION_AZIMUTH_CHANGE";
    public static final String EXTRA_KEY = "EXTRA_KEY";
    /**
     * Carries the rounded current azimuth alongside the direction extra.
     */
    public static final String EXTRA_KEY_2 = "EXTRA_KEY_2";

    public static final String EXTRA_CLOCKWISE = "CLOCKWISE";
    public static final String EXTRA_ANTICLOCKWISE = "ANTICLOCKWISE";
    public static final String EXTRA_UNKNOWN = "UNKNOWN";

    public static final String EXTRA_START_UP_DOWN = "START_UP_DOWN";
    public static final String EXTRA_END_UP_DOWN = "END_UP_DOWN";
    public static final String EXTRA_MISTAKE_UP_DOWN = "MISTAKE_UP_DOWN";

    protected static DefaultOrientationListener INSTANCE;

    public static DefaultOrientationListener getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DefaultOrientationListener(context);
        }

        return INSTANCE;
    }

    /**
     * A turn qualifies when the difference is from 145 to 225 degrees: from 10 to 190 (180) it
     * does, but from 350 to 10 (340) it does not.
     */
    private final int MIN_AZIMUTH = 145;
    private final int MAX_AZIMUTH = 225;

    //记录过多的数据数据库不存储
    private long lastSaveTime = 0;
    private long lastTime = 0;

    /**
     * -1 means no reversal has been accepted since the last reset; the reference heading then
     * comes from the stored azimuth record at index 5.
     */
    private int mLastAzimuth = -1;
    private long mLastAzimuthTime = 0;

    private long startTime = 0;
    private boolean isStart = false;

    /**
     * Read once at construction. When true, startUpDown never opens an episode and endUpDown
     * reports nothing, so only the broadcasts and track records remain.
     */
    private boolean hasBarometer = false;

    private final Context context;

    private DefaultOrientationListener(Context context) {
        this.context = context;

        //当前设备是否有气压计
        this.hasBarometer = BaseUtils.hasBarometer(context);
    }

    @Override
    public void onOrientationChanged(float value) {
        long time = System.currentTimeMillis();
        // Rounds to the nearest 500 ms, e.g. 1300 becomes 1500, so both one-second gates work on a
        // half-second grid.
        time = Math.round(time / 500.0) * 500l;
        int preAzimuth = Math.round(value);

        //保存
        if (time - lastSaveTime >= 1000) {
            // Saving goes on even while reversal checks return early.
            HumanActivitiesData.getInstance().recordAzimuth(time, preAzimuth);

            lastSaveTime = time;
        }

        //事件处理
        if (time - lastTime >= 1000) {
            //40秒后无上楼或下楼事件
            if (mLastAzimuthTime != 0 && time - mLastAzimuthTime >= 40 * 1000) {
                // endUpDown also zeroes lastTime and lastSaveTime, so the next call saves and
                // evaluates at once.
                endUpDown(time);

                return;
            }

            Integer lastAzimuth = null;
            if (mLastAzimuth != -1) {
                lastAzimuth = mLastAzimuth;
            } else {
                Record record = HumanActivitiesData.getInstance().getAzimuthRecord(5);
                if (record != null) {
                    lastAzimuth = (int) record.value;
                }
            }

            //对比上次的朝向
            if (lastAzimuth == null ||
                    Math.abs(value - lastAzimuth) < MIN_AZIMUTH ||
                    Math.abs(value - lastAzimuth) > MAX_AZIMUTH) {
                // Rejected turns leave the reference heading unchanged, so later readings are
                // still compared with the same reference.
                lastTime = time;

                return;
            }

            //短时间抖动
            if (time - mLastAzimuthTime <= 2000) {
                lastTime = time;

                return;
            }

            // Starts as mLastAzimuth; the loop may replace it with an in-between heading that
            // calculateOrientation uses to tell the turn's direction.
            int flagAzimuth = mLastAzimuth;
            List<Record> trackList = HumanActivitiesData.getInstance()
                    .getAzimuthRecords(mLastAzimuthTime, time);
            Collections.reverse(trackList);
            // Takes the first record, in the reversed order, that is at least 5 degrees from both
            // the reference and the current heading.
            for (Record record : trackList) {
                if (Math.abs(record.value - lastAzimuth) < 5) {
                    continue;
                }

                if (Math.abs(preAzimuth - record.value) < 5) {
                    continue;
                }

                flagAzimuth = (int) record.value;

                break;
            }

            // Positive means clockwise, negative anticlockwise, zero unknown; the same result sets
            // the "true"/"false"/"unknown" string stored in track data.
            int azimuthFlag = BaseUtils.calculateOrientation(lastAzimuth, flagAzimuth, preAzimuth);
            String azimuthClockwise = azimuthFlag > 0 ? "true" :
                    (azimuthFlag == 0 ? "unknown" : "false");

            // Clockwise sends byte 8, anticlockwise 7, unknown 9.
            int behavior = 0;
            if (azimuthFlag > 0) {
                LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_CLOCKWISE)
                        .putExtra(EXTRA_KEY_2, preAzimuth));
                behavior = 8;
            } else if (azimuthFlag < 0) {
                LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_ANTICLOCKWISE)
                        .putExtra(EXTRA_KEY_2, preAzimuth));
                behavior = 7;
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_UNKNOWN)
                        .putExtra(EXTRA_KEY_2, preAzimuth));
                behavior = 9;
            }

            if (HumanActivitiesConfig.behaviorListener != null && behavior != 0) {
                HumanActivitiesConfig.behaviorListener.onBehavior(
                        (byte) behavior,
                        time);
            }

            //获取最后一个数据
            HumanActivitiesTrackData lastModel = HumanActivitiesData.getInstance().getTrackData(0);
            // The first track entry gets a duration of 0 and does not start an episode.
            if (lastModel == null) {
                //保存
                HumanActivitiesData.getInstance().recordTrackData(new HumanActivitiesTrackData(
                        "reverse",
                        azimuthClockwise,
                        0,
                        time));
            } else {
                // A reversal matching the previous direction, or an unknown one, continues the
                // pattern and may open an episode. The duration is the seconds since the last
                // reversal, rounded, e.g. 7400 ms gives 7.
                if ("unknown".equals(azimuthClockwise) || azimuthClockwise.equals(lastModel.clockwise)) {
                    //保存
                    HumanActivitiesData.getInstance().recordTrackData(new HumanActivitiesTrackData(
                            "reverse",
                            azimuthClockwise,
                            (int) (Math.round((double) (time - mLastAzimuthTime) / 1000)),
                            time));

                    startUpDown(time);
                } else {
                    // A switch after an unknown entry is only recorded; a switch between two known
                    // directions ends the episode.
                    if ("unknown".equals(lastModel.clockwise)) {
                        //保存
                        HumanActivitiesData.getInstance().recordTrackData(new HumanActivitiesTrackData(
                                "reverse",
                                azimuthClockwise,
                                (int) (Math.round((double) (time - mLastAzimuthTime) / 1000)),
                                time));
                    } else {
                        //保存
                        HumanActivitiesData.getInstance().recordTrackData(new HumanActivitiesTrackData(
                                "reverse",
                                azimuthClockwise,
                                (int) (Math.round((double) (time - mLastAzimuthTime) / 1000)),
                                time));

                        endUpDown(time);
                    }
                }
            }

            // Makes this reversal the reference for the next check and for the 40 s timeout.
            mLastAzimuth = preAzimuth;
            mLastAzimuthTime = time;
            lastTime = time;
        }
    }

    /**
     * Does nothing if an episode is already open or the device has a barometer. The start is set
     * one second before the reversal that opened it.
     */
    private void startUpDown(long time) {
        if (isStart || hasBarometer) {
            return;
        }

        isStart = true;
        startTime = time - 1000;

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                .putExtra(EXTRA_KEY, EXTRA_START_UP_DOWN));
    }

    /**
     * Reports only an open episode on a device without a barometer: three or more track entries
     * since startTime give an "Upstairs" upload with height 0.0, data trimming, behavior byte 10
     * and an end broadcast. Fewer entries give a mistake broadcast.
     */
    private void endUpDown(long time) {
        if (isStart && !hasBarometer) {
            List<HumanActivitiesTrackData> dataList = HumanActivitiesData.getInstance()
                    .getTrackData(startTime, time);
            if (dataList.size() >= 3) {
                HumanActivitiesUploadModel model = HumanActivitiesUploadModel.buildData(
                        context,
                        "Upstairs",
                        startTime,
                        time,
                        0.0);
                HumanActivitiesReporter.getInstance(context).report(model);

                //删除数据
                HumanActivitiesData.getInstance().deleteTrackData(0L, time);

                //删除高度记录
                HumanActivitiesData.getInstance().reInitAzimuthRecords(
                        HumanActivitiesData.getInstance().getAzimuthRecords().size() - 2);
                HumanActivitiesData.getInstance().reInitHeightRecords(
                        HumanActivitiesData.getInstance().getHeightRecords().size() - 2);

                if (HumanActivitiesConfig.behaviorListener != null) {
                    HumanActivitiesConfig.behaviorListener.onBehavior(
                            (byte) 10,
                            time);
                }

                LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_END_UP_DOWN));
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_MISTAKE_UP_DOWN));
            }
        }

        //重置
        isStart = false;
        lastSaveTime = 0;
        lastTime = 0;

        mLastAzimuth = -1;
        mLastAzimuthTime = 0;
        startTime = 0;
    }
}
