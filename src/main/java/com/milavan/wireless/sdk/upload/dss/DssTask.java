/*
 * Base for DSS work units that run as a Runnable, either queued on a pool or inline through
 * syncExecuteTask, which calls run on the current thread. Subclasses record their outcome with
 * setSuccess and setResponse. Callers read it back through success() and getResponse(), next to
 * the Context and progress listener stored here.
 */
package com.milavan.wireless.sdk.upload.dss;

import android.content.Context;

import com.milavan.wireless.sdk.upload.dss.download.OnTaskProgressListener;
import com.milavan.wireless.sdk.upload.dss.model.BaseDssResponse;

/**
 * dss服务任务基类
 */
abstract public class DssTask implements Runnable {
    private Context context;
    private BaseDssResponse response;
    /**
     * Stays false unless a subclass's run calls setSuccess(true).
     */
    private boolean success = false;
    private OnTaskProgressListener callbackListener;

    public DssTask(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void syncExecuteTask() {
        run();
    }

    public boolean success() {
        return success;
    }

    protected void setSuccess(boolean isSuccess) {
        success = isSuccess;
    }

    public void setResponse(BaseDssResponse response) {
        this.response = response;
    }

    public BaseDssResponse getResponse() {
        return response;
    }

    public void setCallbackListener(OnTaskProgressListener listener) {
        this.callbackListener = listener;
    }

    public OnTaskProgressListener getCallbackListener(){
        return this.callbackListener;
    }
}
