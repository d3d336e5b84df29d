package com.milavan.umbra.common.bridge;

import com.milavan.umbra.common.bridge.listener.IAsynListener;
import com.milavan.umbra.common.bridge.listener.IEventListener;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;
import com.milavan.umbra.common.bridge.pool.UmbraTask;

/**
 * Base of a model: says what to run (condition and execution) and hands the view callbacks on to
 * its listener. submit runs it in the local pool.
 */
public abstract class DefaultAsynModel<Cond, Resp> implements IAsynListener<Cond, Resp>, IEventListener<Resp> {
    protected final IUmbraListener<Cond, Resp> mListener;
    protected final UmbraTask<Cond, Resp> mTask;
    /** The page that owns the model; null for a background model. */
    protected Object mController;
    private String mToken;

    public DefaultAsynModel(IUmbraListener<Cond, Resp> listener) {
        mListener = listener;
        mTask = new UmbraTask<>(this, this);
    }

    @Override
    public Resp executeSync() throws Throwable {
        return onExecute(0, getCondition());
    }

    @Override
    public String submit(int requestId) {
        if (mTask.checkSubmit(requestId)) {
            mToken = UmbraTPoolManager.submitLocalTask(mTask);
            return mToken;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        UmbraTPoolManager.remove(mToken);
    }

    @Override
    public void beforeHandlerMessage(Cond data, int requestId) {
        if (mListener != null) {
            mListener.beforeHandlerMessage(data, requestId);
        }
    }

    @Override
    public void onHandlerResult(Cond data, int requestId, Resp result) {
        if (mListener != null) {
            mListener.onHandlerResult(data, requestId, result);
        }
    }

    @Override
    public void onLoading(Cond data, int requestId) {
        if (mListener != null) {
            mListener.onLoading(data, requestId);
        }
    }

    @Override
    public void onError(Cond data, int requestId, String tipMsg, AsynEventException exc) {
        if (mListener != null) {
            mListener.onError(data, requestId, tipMsg, exc);
        }
    }
}
