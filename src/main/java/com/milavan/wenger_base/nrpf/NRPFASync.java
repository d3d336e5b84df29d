package com.milavan.wenger_base.nrpf;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A step run once on a worker thread. run() ends with setResult (the result as JSON text, parsed
 * into the type given to execute) or setError; the listener then gets the outcome.
 */
public abstract class NRPFASync implements Runnable {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Class<?> resultClass;
    private NRPFCallback.CallbackListener listener;
    private boolean done;

    public <T> void execute(Class<T> resultClass, NRPFCallback.CallbackListener<T> listener) {
        this.resultClass = resultClass;
        this.listener = listener;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NRPFASync.this.run();
                } catch (Exception e) {
                    setError(e.getMessage());
                }
                if (!done) {
                    setError("no result");
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected void setResult(String json) {
        Object data;
        try {
            data = JSON.parseObject(json, resultClass);
        } catch (Exception e) {
            setError(e.getMessage());
            return;
        }
        deliver(new NRPFResult<>(true, data, null));
    }

    protected void setError(String error) {
        deliver(new NRPFResult<>(false, null, error));
    }

    @SuppressWarnings("unchecked")
    private synchronized void deliver(NRPFResult result) {
        if (done) {
            return;
        }
        done = true;
        if (listener != null) {
            listener.onCallback(result);
        }
    }
}
