package com.milavan.umbra.common.bridge.pool;

import android.os.Handler;
import android.os.Looper;

import com.milavan.umbra.common.bridge.listener.IAsynListener;
import com.milavan.umbra.common.bridge.listener.IBaseVListener;

/**
 * One run of a model: executes it off the main thread and reports before, loading, the result or
 * the error to the view listener on the main thread.
 */
public class UmbraTask<Cond, Resp> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final IAsynListener<Cond, Resp> mModel;
    private final IBaseVListener<Cond, Resp> mViewListener;
    private volatile boolean mRunning;
    private int mRequestId;

    public UmbraTask(IAsynListener<Cond, Resp> model, IBaseVListener<Cond, Resp> viewListener) {
        mModel = model;
        mViewListener = viewListener;
    }

    /**
     * Takes the request id for the next run; false while a run is still going.
     */
    public synchronized boolean checkSubmit(int requestId) {
        if (mRunning) {
            return false;
        }
        mRunning = true;
        mRequestId = requestId;
        return true;
    }

    @Override
    public void run() {
        final int requestId = mRequestId;
        final Cond cond = mModel.getCondition();
        post(new Runnable() {
            @Override
            public void run() {
                mViewListener.beforeHandlerMessage(cond, requestId);
                mViewListener.onLoading(cond, requestId);
            }
        });
        try {
            final Resp resp = mModel.onExecute(requestId, cond);
            post(new Runnable() {
                @Override
                public void run() {
                    mViewListener.onHandlerResult(cond, requestId, resp);
                }
            });
        } catch (final Throwable t) {
            if (t instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mViewListener.onError(cond, requestId, t.getMessage(), new AsynEventException(t.getMessage(), t));
                }
            });
        } finally {
            mRunning = false;
        }
    }

    private void post(Runnable runnable) {
        if (mViewListener != null && !Thread.currentThread().isInterrupted()) {
            MAIN.post(runnable);
        }
    }
}
