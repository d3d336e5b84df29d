/*
 * Countdown that calls onTick at start and after each interval, then calls finish once the
 * remaining time is used up, driven by messages on a Handler. start ticks at once and schedules
 * MSG_RUN. Each MSG_RUN ticks, reschedules itself and lowers remainTime. pause drops pending runs,
 * and resume ticks only if a full interval has passed, then restarts the loop at the front of the
 * queue. Public methods and handleMessage lock the same timer instance, so their state changes
 * never interleave.
 */
package com.milavan.cnloginsdk.component;

import android.os.Handler;
import android.os.Message;

public abstract class AdvancedCountDownTimer {
    private static final int MSG_RUN = 101;
    private static final int MSG_PAUSE = 102;
    private long totalTime;// 总的计时时间
    private long intervalTime;// 计时间隔
    private long remainTime;// 剩余时间，不包括已经计时的
    private long lastTipTime;// 最后一次提示时间
    private long startTimestamp, pauseTimestamp;// 开始 暂停时间戳
    private boolean isPaused = false;// 是否暂停计时

    /**
     * The no-argument Handler uses the looper of the thread that constructs the timer, so onTick
     * and finish run on that thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            synchronized (AdvancedCountDownTimer.this) {
                // 只处理运行的消息
                if (msg.what == MSG_RUN) {
                    if (remainTime <= 0) {
                        finish();
                    } else {
                        long delay;// 实际下一次的延迟
                        lastTipTime = System.currentTimeMillis();
                        AdvancedCountDownTimer.this.onTick();
                        delay = intervalTime;
                        // The last wait is shortened to what remains; for example, with remainTime
                        // 500 and intervalTime 1000, the next message comes after 500 ms.
                        if (remainTime < intervalTime) {
                            delay = remainTime;
                        }
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_RUN), delay);

                        // remainTime can go below zero here, and the next message treats any value
                        // of zero or less as done. Example: total 3000 and interval 1000 give
                        // ticks at 0, 1000 and 2000 ms, then finish at 3000 ms.
                        remainTime -= intervalTime;
                    }
                }
            }
        }
    };

    /**
     * 进行倒计时
     * @param totalTime 倒计时总的时间
     * @param intervalTime 时间间隔
     */
    public AdvancedCountDownTimer(long totalTime, long intervalTime) {
        this.totalTime = totalTime;
        this.intervalTime = intervalTime;
        remainTime = totalTime;
    }

    /**
     * 开始倒计时，onTick 方法将在 start 方法调用时立即执行
     */
    public synchronized AdvancedCountDownTimer start() {
        startTimestamp = System.currentTimeMillis();
        // A non-positive total calls finish without any tick.
        if (remainTime <= 0) {
            finish();
            return this;
        }
        lastTipTime = System.currentTimeMillis();
        onTick();
        remainTime -= intervalTime;
        handler.sendEmptyMessageDelayed(MSG_RUN, intervalTime);
        return this;
    }

    /**
     * 暂停倒计时，和 resume() 配合使用，避免重复计时
     */
    public synchronized AdvancedCountDownTimer pause() {
        isPaused = true;
        pauseTimestamp = System.currentTimeMillis();
        handler.removeMessages(MSG_RUN);
        // handleMessage ignores MSG_PAUSE; it only marks the paused state and is removed again by
        // resume.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_PAUSE));
        return this;
    }

    public synchronized AdvancedCountDownTimer resume() {
        // Has no effect unless pause was called first.
        if (isPaused) {
            // If the pause lasted at least the remaining time, the countdown ends; for example,
            // remainTime 2000 with a 2500 ms pause calls finish.
            if (System.currentTimeMillis() - pauseTimestamp >= remainTime) {
                finish();
                return this;
            }
            if (System.currentTimeMillis() - lastTipTime >= intervalTime) {
                onTick();
            }

            isPaused = false;
            handler.removeMessages(MSG_PAUSE);
            // Putting MSG_RUN at the front makes the next tick check run immediately rather than
            // after a full interval.
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_RUN));
        }
        return this;
    }

    /**
     * 取消计时
     */
    public synchronized AdvancedCountDownTimer cancel() {
        isPaused = false;
        handler.removeMessages(MSG_RUN);
        handler.removeMessages(MSG_PAUSE);
        // With a null token this removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
        return this;
    }

    /**
     * 在计时开始及每个计时间隔时进行回调
     */
    public abstract void onTick();

    /**
     * 倒计时完成后进行回调
     */
    public abstract void finish();
}
