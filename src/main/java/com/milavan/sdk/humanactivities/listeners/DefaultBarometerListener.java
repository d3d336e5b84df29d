/*
 * Turns a stream of height readings into up and down stair phases. Each call rounds the clock to
 * 500 ms. At most once a second it stores a filtered height through HumanActivitiesData, and at
 * most once a second it compares the two stored records at index 0 and 1 to start or end a phase.
 * Ending a long enough phase with enough net height change reports an upload model, trims stored
 * track, azimuth and height data, calls HumanActivitiesConfig.behaviorListener and sends a local
 * ACTION_UP_DOWN_CHANGE broadcast; short or flat phases send a mistake extra instead. All phase
 * state lives in the one shared instance.
 */
package com.milavan.sdk.humanactivities.listeners;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.models.Record;
import com.milavan.sdk.humanactivities.utils.LogUtil;

import java.util.Locale;

public class DefaultBarometerListener implements IBarometerListener {

    /**
     * Local broadcast action; EXTRA_KEY carries one of the extra values below to say which phase
     * event happened.
     */
    public static final String ACTION_UP_DOWN_CHANGE = "ACTION_UP_DOWN_CHANGE";
    public static final String EXTRA_KEY = "EXTRA_KEY";
    public static final String EXTRA_START_UP = "START_UP";
    public static final String EXTRA_END_UP = "END_UP";
    public static final String EXTRA_START_DOWN = "START_DOWN";
    public static final String EXTRA_END_DOWN = "END_DOWN";
    public static final String EXTRA_END_MISTAKE_DOWN = "END_MISTAKE_DOWN";
    public static final String EXTRA_END_MISTAKE_UP = "END_MISTAKE_UP";

    protected static DefaultBarometerListener INSTANCE;

    /**
     * Creates the instance on the first call and keeps that call's context; later calls return the
     * same instance and ignore their argument.
     */
    public static DefaultBarometerListener getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DefaultBarometerListener(context);
        }

        return INSTANCE;
    }

    //何种状态变化进入拟合状态
    private final int INTENSITY = 1;

    /**
     * Net height change a finished phase needs to be reported rather than treated as a mistake, in
     * the same units as the height values.
     */
    private final double MIN_REPORT_HEIGHT = 2.4D;
    /**
     * Steps smaller than this between stored records count as flat, both when filtering saved
     * heights and when detecting movement.
     */
    private final int MIN_HEIGHT = 2;
    /**
     * Saved readings that jump by more than this from the previous record are replaced by the
     * previous value.
     */
    private final int MAX_HEIGHT = 100;
    /**
     * Readings above this are not stored at all.
     */
    private final int MAX_REAL_HEIGHT = 9000;

    /**
     * The branches below only start a phase when neither flag is set, so at most one of the two
     * flags is true.
     */
    private boolean isStartUp = false;
    private boolean isStartDown = false;
    /**
     * Set to the previous evaluation tick when a phase starts; endUp and endDown measure duration
     * and net height from it.
     */
    private long startTime = 0;

    //超时判处理结束
    private long silenceTime = 0;

    private long lastSaveTime = 0;
    private long lastTime = 0;

    private final Context context;

    private DefaultBarometerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onBarometerChanged(double pressure, double value) {
        // Rounding to the nearest 500 ms puts both one-second gates on a half-second grid, e.g.
        // 1234 ms becomes 1000 and 1300 becomes 1500.
        long time = System.currentTimeMillis();
        time = Math.round(time / 500.0) * 500l;

        if (time - lastSaveTime >= 1000) {
            // Rounds to two decimals: 12.3456 gives 1235 and then 12.35.
            Double preHeightValue = (double) Math.round(value * 100) / 100;
            Record record_0 = HumanActivitiesData.getInstance().getHeightRecord(0);
            if (record_0 == null) {
                if (preHeightValue <= MAX_REAL_HEIGHT) {
                    HumanActivitiesData.getInstance().recordHeight(time, preHeightValue, pressure);
                }
            } else if (preHeightValue <= MAX_REAL_HEIGHT) {
                // Filters jitter and spikes by storing the previous value again: with 50.00
                // stored, 51.20 (step 1.2) and 200 (step 150) both store 50.00, while 52.50 is
                // stored as is. If the previous value is above MAX_REAL_HEIGHT, the new reading is
                // stored.
                if (record_0.value <= MAX_REAL_HEIGHT
                        && (Math.abs(preHeightValue - record_0.value) < MIN_HEIGHT
                        || Math.abs(preHeightValue - record_0.value) > MAX_HEIGHT)) {
                    HumanActivitiesData.getInstance().recordHeight(time, record_0.value, pressure);
                } else {
                    HumanActivitiesData.getInstance().recordHeight(time, preHeightValue, pressure);
                }
            }

            // Advances even when the reading was above MAX_REAL_HEIGHT and nothing was stored, so
            // the next save still waits a second.
            lastSaveTime = time;
        }

        if (time - lastTime >= 1000) {
            Record newRecord = HumanActivitiesData.getInstance().getHeightRecord(0);
            Record lastRecord = HumanActivitiesData.getInstance().getHeightRecord(1);
            // Until two records exist there is nothing to compare; only the evaluation time moves
            // on.
            if (lastRecord == null || newRecord == null) {
                lastTime = time;
                return;
            }

            // Positive means the newer record is higher than the one before it.
            double intensity = newRecord.value - lastRecord.value;
            // A flat step starts the silence timer, or checks it if it is already running. After
            // more than 40 s of flat steps, any open phase ends. With no phase open, the timer
            // keeps its old start.
            if (Math.abs(intensity) < MIN_HEIGHT) {
                if (silenceTime == 0) {
                    silenceTime = time;
                } else {
                    long duration = time - silenceTime;
                    if (duration > 40 * 1000l) {
                        if (isStartUp) {
                            LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA, "结束上楼 %f %f %d", newRecord.value, lastRecord.value, time));
                            endUp(time);
                        }
                        if (isStartDown) {
                            LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA, "结束下楼 %f %f %d", newRecord.value, lastRecord.value, time));
                            endDown(time);
                        }
                    }
                }
            } else {
                // Any real movement restarts the silence timer.
                silenceTime = time;
                // A drop ends an open up phase without starting a down phase in the same tick;
                // only when idle does it start a down phase. A rise mirrors this for the down and
                // up phases.
                if (intensity < 0) {
                    if (isStartUp) {
                        LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA, "结束上楼 %f %f %d", newRecord.value, lastRecord.value, time));
                        endUp(time);
                    } else if (!isStartDown) {
                        LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA, "开始下楼 %f %f %d", newRecord.value, lastRecord.value, time));
                        startDown();
                    }
                } else {
                    if (isStartDown) {
                        LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA, "结束下楼 %f %f %d", newRecord.value, lastRecord.value, time));
                        endDown(time);
                    } else if (!isStartUp) {
                        LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA, "开始上楼 %f %f %d", newRecord.value, lastRecord.value, time));
                        startUp();
                    }
                }
            }

            // Runs after startUp/startDown, so they still see the previous tick in lastTime.
            lastTime = time;
        }
    }

    /**
     * Closes a down phase: flags and silence timer are cleared first, so every path below leaves
     * the listener idle.
     */
    private void endDown(long time) {
        isStartDown = false;

        silenceTime = 0;

        // A down phase shorter than 8 s is a mistake; no data is deleted or reported.
        if (time - startTime < 8000) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UP_DOWN_CHANGE)
                    .putExtra(EXTRA_KEY, EXTRA_END_MISTAKE_DOWN));
            return;
        }

        // Heights are looked up at the phase's start and end times; if either is missing, nothing
        // further happens and no broadcast is sent.
        Double start = HumanActivitiesData.getInstance().getHeight(startTime);
        Double end = HumanActivitiesData.getInstance().getHeight(time);

        if (start != null && end != null) {
            // Less than 2.4 of net change counts as a mistake; only the height records are trimmed
            // before the mistake broadcast.
            if (Math.abs(end - start) < MIN_REPORT_HEIGHT) {
                //删除起始时间内的高度数据
                HumanActivitiesData.getInstance().reInitHeightRecords(
                        HumanActivitiesData.getInstance().getHeightRecords().size() - 2);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UP_DOWN_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_END_MISTAKE_DOWN));
                return;
            }

            // The height passed is end minus start, so it is negative for a descent.
            HumanActivitiesUploadModel model = HumanActivitiesUploadModel.buildData(
                    context,
                    "Downstairs",
                    startTime,
                    time,
                    end - start);
            HumanActivitiesReporter.getInstance(context).report(model);

            //删除一楼以前数据
            HumanActivitiesData.getInstance().deleteTrackData(0L, time);

            //删除高度记录, 但保留最后两个
            HumanActivitiesData.getInstance().reInitAzimuthRecords(
                    HumanActivitiesData.getInstance().getAzimuthRecords().size() - 2);
            HumanActivitiesData.getInstance().reInitHeightRecords(
                    HumanActivitiesData.getInstance().getHeightRecords().size() - 2);

            // The behavior byte depends on the model's "way" extra: "foot" sends 2, and any other
            // value, including null, sends 4.
            if (HumanActivitiesConfig.behaviorListener != null) {
                if ("foot".equals(model.getExtendInfo("way"))) {
                    HumanActivitiesConfig.behaviorListener.onBehavior(
                            (byte) 2,
                            startTime);
                } else {
                    HumanActivitiesConfig.behaviorListener.onBehavior(
                            (byte) 4,
                            startTime);
                }
            }

            // sendBroadcastSync runs the local receivers before returning, unlike the asynchronous
            // sendBroadcast used for mistakes.
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_UP_DOWN_CHANGE)
                    .putExtra(EXTRA_KEY, EXTRA_END_DOWN));
        }
    }

    /**
     * Mirrors endDown for an up phase, with a 5 s minimum duration, a positive height, and
     * behavior bytes 1 for "foot" and 3 otherwise.
     */
    private void endUp(long time) {
        isStartUp = false;

        silenceTime = 0;

        if (time - startTime < 5000) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UP_DOWN_CHANGE)
                    .putExtra(EXTRA_KEY, EXTRA_END_MISTAKE_UP));
            return;
        }

        Double start = HumanActivitiesData.getInstance().getHeight(startTime);
        Double end = HumanActivitiesData.getInstance().getHeight(time);

        if (start != null && end != null) {

            if (Math.abs(end - start) < MIN_REPORT_HEIGHT) {
                //删除起始时间内的高度数据
                HumanActivitiesData.getInstance().reInitHeightRecords(
                        HumanActivitiesData.getInstance().getHeightRecords().size() - 2);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UP_DOWN_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_END_MISTAKE_UP));
                return;
            }

            HumanActivitiesUploadModel model = HumanActivitiesUploadModel.buildData(
                    context,
                    "Upstairs",
                    startTime,
                    time,
                    end - start);
            HumanActivitiesReporter.getInstance(context).report(model);

            //删除一楼以前数据
            HumanActivitiesData.getInstance().deleteTrackData(0L, time);

            //删除高度记录
            HumanActivitiesData.getInstance().reInitAzimuthRecords(
                    HumanActivitiesData.getInstance().getAzimuthRecords().size() - 2);
            HumanActivitiesData.getInstance().reInitHeightRecords(
                    HumanActivitiesData.getInstance().getHeightRecords().size() - 2);

            if (HumanActivitiesConfig.behaviorListener != null) {
                if ("foot".equals(model.getExtendInfo("way"))) {
                    HumanActivitiesConfig.behaviorListener.onBehavior(
                            (byte) 1,
                            startTime);
                } else {
                    HumanActivitiesConfig.behaviorListener.onBehavior(
                            (byte) 3,
                            startTime);
                }
            }

            LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_UP_DOWN_CHANGE)
                    .putExtra(EXTRA_KEY, EXTRA_END_UP));
        }
    }

    /**
     * startTime takes the previous evaluation tick: if a rise is detected at 11000 after a tick at
     * 10000, the phase starts at 10000.
     */
    private void startUp() {
        isStartUp = true;

        startTime = lastTime;

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_UP_DOWN_CHANGE)
                .putExtra(EXTRA_KEY, EXTRA_START_UP));
    }

    /**
     * Same as startUp for a down phase.
     */
    private void startDown() {
        isStartDown = true;

        startTime = lastTime;

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_UP_DOWN_CHANGE)
                .putExtra(EXTRA_KEY, EXTRA_START_DOWN));
    }
}
