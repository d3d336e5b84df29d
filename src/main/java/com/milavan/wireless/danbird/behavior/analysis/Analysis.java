/*
 * Labels a stream of behavior samples with stair, elevator and turn action codes. Each sample goes
 * into a rolling history of the last 30, and nothing is labelled until that history is full. The
 * height trend over the history gives stairs or elevator, and a large azimuth change against a
 * stored reference gives a turn. A denoising pass then reconciles the new label with earlier ones.
 * The reference azimuth, time and last action persist between calls and are cleared by init or
 * after 10000 time units.
 */
package com.milavan.wireless.danbird.behavior.analysis;

import com.milavan.wireless.danbird.behavior.model.Behavior;

import java.util.ArrayList;
import java.util.List;

public class Analysis {
    /**
     * A turn is only recognised when the current azimuth differs from the reference by more than
     * this many degrees.
     */
    private final int MIN_AZIMUTH = 145;
    /**
     * Slope thresholds are in height units per sample after heights are divided by 1000; the
     * elevator threshold is tested first, so a slope beyond it is never reported as stairs.
     */
    private static final float ELEVATOR_SLOPE = 0.0165f;
    private static final float UPSTAIRS_SLOPE = 0.006f;
    private static final float DOWNSTAIRS_SLOPE = 0.0065f;
    private static final int MAX_HISTORY = 30;
    private List<Behavior> historyPool = new ArrayList<>(MAX_HISTORY);
    private short lastTurnAzimuth;
    private long lastActionTime;
    /**
     * Action of the last sample that got a stair, elevator or turn label; -1 means none since the
     * last reset.
     */
    private byte lastAction;

    public Analysis() {
        lastTurnAzimuth = -1;
        lastActionTime = -1;
        lastAction = -1;
    }

    public void init() {
        lastTurnAzimuth = -1;
        lastActionTime = -1;
        lastAction = -1;
        historyPool.clear();
    }

    public void analysisAction(Behavior behavior) {
        analysisAction(behavior, true);
    }

    public void analysisAction(Behavior behavior, boolean categoryTurnAction) {
        addToHistoryPool(behavior);
        // The first sample, and the first after a reset, only seeds the reference azimuth and time
        // and gets no label.
        if (lastTurnAzimuth == -1) {
            lastTurnAzimuth = behavior.getAzimuth();
            lastActionTime = behavior.getTime();
            return;
        }
        // Labelling waits for a full window because upOrDownstairs reads exactly MAX_HISTORY
        // entries.
        if (historyPool.size() == MAX_HISTORY) {
            boolean flow = upOrDownstairs(behavior);
            boolean turn = false;
            if (categoryTurnAction) {
                // Turn judging runs after the height check, so a detected turn overwrites a stair
                // or elevator label on the same sample.
                turn = turnJudge(behavior);
            }
            denoising(behavior);
            if (flow || turn) {
                lastAction = behavior.getAction();
                lastActionTime = behavior.getTime();
            }
            //如果距参考动作的时间已达到10000，重置判断基准
            if (Math.abs(lastActionTime - behavior.getTime()) >= 10000) {
                lastTurnAzimuth = -1;
                lastActionTime = -1;
                lastAction = -1;
            }
        }
    }

    /**
     * 判断左转还是右转
     *
     * @param behavior
     */
    private boolean turnJudge(Behavior behavior) {
        // Example: reference 200 and current 10 differ by 190, folded to 170, which exceeds 145
        // and counts as a turn.
        int value = Calculate.calculateDiffAzimuth(behavior.getAzimuth(), lastTurnAzimuth);
        if (value > MIN_AZIMUTH) {
            //从最新记录往前查找与当前方位角不同的方位角
            short lastAzimuth = lastTurnAzimuth;
            // Index MAX_HISTORY - 1 is the current sample itself, whose azimuth matches and is
            // passed over; the nearest older differing azimuth becomes the middle point of the
            // orientation test.
            for (int i = MAX_HISTORY - 1; i >= 0; i--) {
                Behavior changeBehavior = historyPool.get(i);
                if (changeBehavior.getTime() < lastTurnAzimuth) {
                    break;
                }
                if (changeBehavior.getAzimuth() != behavior.getAzimuth()) {
                    lastAzimuth = changeBehavior.getAzimuth();
                    break;
                }
            }
            // A positive orientation from reference through that middle azimuth to the current one
            // gives 7, a negative one gives 8, and a zero result gives 9.
            int orientation = Calculate.calculateOrientation(lastTurnAzimuth, lastAzimuth, behavior.getAzimuth());
            byte action = 9;
            if (orientation > 0) {
                action = 7;
            } else if (orientation < 0) {
                action = 8;
            }
            behavior.setAction(action);
            // The current azimuth becomes the new reference, so the next turn is measured from
            // here.
            lastTurnAzimuth = behavior.getAzimuth();
            return true;
        }
        return false;
    }

    /**
     * 根据气压的变化判断用户是否上楼或下楼，或进出电梯间
     *
     * @param model
     */
    private boolean upOrDownstairs(Behavior model) {
        float speed = model.getSpeed();
        // Above a speed of 5 the height trend is not evaluated and the sample keeps its label.
        if(speed>5){
            return false;
        }
        boolean flow = false;
        float sampling[] = new float[MAX_HISTORY];
        for (int i = 0; i < MAX_HISTORY; i++) {
            sampling[i] = (float) historyPool.get(i).getHeight() / (float) 1000;
        }
        float value = Calculate.slop(sampling);
        model.slope=value;
        // Example: a slope of 0.01 is below 0.0165 but above 0.006, giving upstairs (1); -0.006
        // lies inside both thresholds and sets nothing.
        if (value > ELEVATOR_SLOPE) {
            //进电梯
            model.setAction((byte) 3);
            flow = true;
        } else if (value < -ELEVATOR_SLOPE) {
            //出电梯
            model.setAction((byte) 4);
            flow = true;
        } else if (value > UPSTAIRS_SLOPE) {
            //上楼
            model.setAction((byte) 1);
            flow = true;
        } else if (value < -DOWNSTAIRS_SLOPE) {
            //下楼
            model.setAction((byte) 2);
            flow = true;
        }
        // While the last labelled action was entering (3) or leaving (4) an elevator, a matching
        // up or down label becomes the elevator label; this reads whatever action the model
        // carries, including one it had before this call.
        if (lastAction == 3 && model.getAction() == 1) {
            model.setAction((byte) 3);
        } else if (lastAction == 4 && model.getAction() == 2) {
            model.setAction((byte) 4);
        }
        return flow;
    }

    /**
     * 把当前行为存到历史池
     *
     * @param behavior
     */
    private void addToHistoryPool(Behavior behavior) {
        // Drops the oldest entry so the pool never holds more than MAX_HISTORY samples.
        if ((historyPool.size() + 1) > MAX_HISTORY) {
            historyPool.remove(0);
        }
        historyPool.add(behavior);
    }

    /**
     * 去噪
     *
     * @param model 当前时刻的行为model
     */
    private void denoising(Behavior model) {
        int num = historyPool.size();
        if (num <= 1) {//没有历史数据，不用去噪
            return;
        }
        // Entering or leaving an elevator clears matching stair labels on every older sample in
        // the window, while a stair label on the current sample is cleared if an older sample
        // shows the matching elevator label. Loops start at num - 2 because num - 1 is the current
        // sample.
        if (4 == model.getAction()) {
            //出电梯减少周围下楼
            for (int i = num - 2; i >= 0; i--) {
                Behavior f = historyPool.get(i);
                if (2 == f.getAction()) {
                    f.setAction((byte) 0);
                }
            }
        } else if (3 == model.getAction()) {
            //进电梯减少周围上楼
            for (int i = num - 2; i >= 0; i--) {
                Behavior f = historyPool.get(i);
                if (1 == f.getAction()) {
                    f.setAction((byte) 0);
                }
            }
        } else if (1 == model.getAction()) {
            for (int i = num - 2; i >= 0; i--) {
                Behavior f = historyPool.get(i);
                if (3 == f.getAction()) {
                    model.setAction((byte) 0);
                    break;
                }
            }
        } else if (2 == model.getAction()) {
            for (int i = num - 2; i >= 0; i--) {
                Behavior f = historyPool.get(i);
                if (4 == f.getAction()) {
                    model.setAction((byte) 0);
                    break;
                }
            }
        }
    }

}
