package com.alibaba.security.biometrics.face.auth.model;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 检测倒计时：每秒通知剩余秒数，超时后停止
 */
public class DetectTimerTask {

    private final int timeout;
    private long startTime;
    private boolean started;
    private TimerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            int left = getLeftTime();
            if (listener != null) {
                listener.countdown(left);
            }
            if (left > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param timeout 超时时间（ms）
     */
    public DetectTimerTask(int timeout) {
        this.timeout = timeout;
    }

    public void setTimerTaskListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        started = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void reset() {
        stop();
        startTime = 0;
    }

    public boolean isTimeOut() {
        return started && SystemClock.uptimeMillis() - startTime >= timeout;
    }

    /**
     * 剩余秒数
     */
    public int getLeftTime() {
        if (!started) {
            return timeout / 1000;
        }
        long left = timeout - (SystemClock.uptimeMillis() - startTime);
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    public interface TimerListener {
        void countdown(int lefttime);
    }
}
