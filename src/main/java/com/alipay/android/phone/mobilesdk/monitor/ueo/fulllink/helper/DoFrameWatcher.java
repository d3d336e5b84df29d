package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

/**
 * Captures the main thread's frames between startCapture and endCapture through Choreographer
 * frame callbacks: frame count, time, frames skipped beyond a 16 ms budget, fps and smoothness.
 * Finished captures are kept (newest last) for getDoFrameResultList.
 */
public final class DoFrameWatcher {
    private static final long FRAME_INTERVAL_NANOS = 16666667L;
    private static final int MAX_RESULTS = 20;
    private static final List<DoFrameResult> sResults = new ArrayList<DoFrameResult>();

    /** One capture's figures. */
    public static final class DoFrameResult {
        public String key;
        public int frameCount;
        public long frameTime;
        public int skippedFrames;
        public float fps;
        public float smoothness;
        public List<Long> frameTimeList = new ArrayList<Long>();
        public long startTimeStamp;

        @Override
        public String toString() {
            return "key:" + key + "$frameCount:" + frameCount + "$frameTime:" + frameTime
                    + "$skippedFrames:" + skippedFrames + "$fps:" + fps + "$smoothness:" + smoothness
                    + "$frameTimeList:" + frameTimeList + "$startTimeStamp:" + startTimeStamp;
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DoFrameResult mCapturing = new DoFrameResult();
    private volatile boolean mRunning;
    private DoFrameResult mResult;
    private long mLastFrameNanos;

    private final Choreographer.FrameCallback mCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!mRunning) {
                return;
            }
            if (mLastFrameNanos != 0) {
                long cost = frameTimeNanos - mLastFrameNanos;
                mCapturing.frameCount++;
                mCapturing.frameTime += cost / 1000000L;
                mCapturing.frameTimeList.add(cost / 1000000L);
                if (cost > FRAME_INTERVAL_NANOS) {
                    mCapturing.skippedFrames += (int) (cost / FRAME_INTERVAL_NANOS) - 1;
                }
            }
            mLastFrameNanos = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    public DoFrameWatcher(String key) {
        mCapturing.key = key;
    }

    public static List<DoFrameResult> getDoFrameResultList() {
        synchronized (sResults) {
            return new ArrayList<DoFrameResult>(sResults);
        }
    }

    public void startCapture() {
        mCapturing.startTimeStamp = SystemClock.elapsedRealtime();
        mRunning = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRunning) {
                    Choreographer.getInstance().postFrameCallback(mCallback);
                }
            }
        });
    }

    public void endCapture() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        DoFrameResult result = mCapturing;
        if (result.frameTime > 0) {
            result.fps = result.frameCount * 1000f / result.frameTime;
        }
        int expected = result.frameCount + result.skippedFrames;
        result.smoothness = expected == 0 ? 1f : (float) result.frameCount / expected;
        mResult = result;
        synchronized (sResults) {
            sResults.add(result);
            if (sResults.size() > MAX_RESULTS) {
                sResults.remove(0);
            }
        }
    }

    /** Drops the capture; no result is kept. */
    public void cancel() {
        mRunning = false;
        mResult = null;
    }

    public DoFrameResult getDoFrameResult() {
        return mResult;
    }
}
