/*
 * Runs a one-off task asynchronously: doTask builds a model from a listener, a condition and an
 * ISimpleTask, then submits it. If the inherited task's checkSubmit accepts the request id, submit
 * sends it to the hidden pool when no controller is set, or to the local pool otherwise, and
 * returns the id the pool gives back; otherwise it returns null. onExecute passes its arguments to
 * the wrapped task.
 */
package com.milavan.umbra.common.bridge;

import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;

public class SimpleAsynModel extends DefaultAsynModel<Object, Object> {

    private Object mCond;

    private SimpleAsynModel(IUmbraListener<Object, Object> listener) {
        super(listener);
    }

    private SimpleAsynModel setCondition(Object cond) {
        this.mCond = cond;
        return this;
    }

    @Override
    public Object getCondition() {
        return mCond;
    }


    private ISimpleTask mTaskImpl;

    private SimpleAsynModel setISimpleTask(ISimpleTask task) {
        this.mTaskImpl = task;
        return this;
    }

    @Override
    public Object onExecute(int requestId, Object cond) throws Throwable {
        // With no task set, the result is null rather than an exception.
        return null == this.mTaskImpl ? null : this.mTaskImpl.onExecute(requestId, cond);
    }

    @Override
    public String submit(int requestId) {
        if (mTask.checkSubmit(requestId)) {
            if (null == super.mController) {
                return UmbraTPoolManager.submitHideTask(mTask);
            } else {
                return UmbraTPoolManager.submitLocalTask(super.mTask);
            }
        }
        return null;
    }

    public static String doTask(int requestId, final IUmbraListener listener, Object cond, ISimpleTask task) {
        SimpleAsynModel model = new SimpleAsynModel(listener)
                .setCondition(cond)
                .setISimpleTask(task);
        return model.submit(requestId);
    }

    public interface ISimpleTask<Cond, Rult> {
        Rult onExecute(int requestId, Cond cond) throws Throwable;
    }
}
