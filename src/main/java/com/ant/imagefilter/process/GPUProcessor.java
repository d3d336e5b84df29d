/*
 * Runs requests on a dedicated HandlerThread that owns an offscreen EGL context, and delivers
 * results on the given UI looper. The constructor queues the context setup before any request can
 * be queued. Because the worker's queue handles messages in order, onInit always runs before the
 * first processRequest. Each result goes back through callback.onResult, and setup completion goes
 * through callback.onFinished. shutdown queues the release step, which drops pending requests and
 * ends the thread.
 */
package com.ant.imagefilter.process;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.multimedia.gles.EglCore10;

import javax.microedition.khronos.egl.EGLSurface;

public abstract class GPUProcessor<Request,Response> {

    private class WorkerHandler extends Handler {

        private EglCore10 core;
        private EGLSurface surface;

        private Looper looper;

        WorkerHandler(Looper workerLooper) {
            super(workerLooper);
            looper = workerLooper;
        }

        // what: 0 = release, 1 = set up the offscreen EGL context, 2 = process a request
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            final Request request = (Request)msg.obj;
            switch(msg.what){
                case 0:
                    // Pending requests still in the queue are removed, so none runs after
                    // onRelease has torn down subclass state.
                    removeMessages(2);
                    onRelease();
                    // The surface is released before the core that created it.
                    core.releaseSurface(surface);
                    core.release();
                    try {
                        looper.quit();
                    } catch (Exception e) {
                        Log.e("GPUProcessor", e.getMessage());
                    }
                    break;
                case 1:
                    core = new EglCore10();
                    // A 1×1 offscreen surface only gives the context something to be current on;
                    // the work itself goes elsewhere.
                    surface = core.createOffscreenSurface(1, 1);
                    core.makeCurrent(surface);
                    onInit();
                    // Signals on the UI thread that setup is done, passing a null error.
                    notifyFinished(null);
                    break;
                case 2:
                    // Runs on the worker thread with the EGL context current, and the result is
                    // then posted to the UI looper.
                    final Response result = processRequest(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(request, result);
                        }
                    });
                    break;
            }
        }
    }

    public interface Callback<Q,R>{
        void onFinished(GPUProcessor<Q, R> processor);
        void onResult(Q request, R result);
    }

    private final Callback<Request,Response> callback;
    private Handler mainHandler;
    /**
     * finished and error are written only on the UI thread, inside the posted runnable.
     */
    private boolean finished;
    private Throwable error;
    private HandlerThread workerThread;
    private WorkerHandler workerHandler;

    public GPUProcessor(Callback<Request,Response> callback,Looper uiLooper){
        this.callback = callback;
        mainHandler = new Handler(uiLooper);

        // Appending this to the name gives each processor's thread a distinct name.
        workerThread = new HandlerThread("filter_thread" + this);
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());
        workerHandler.sendEmptyMessage(1);
    }

    /**
     * Requests are queued in order and processed one at a time after setup.
     */
    public void submit(Request request){
        workerHandler.sendMessage(workerHandler.obtainMessage(2, request));
    }

    /**
     * Requests submitted after this call may sit in a queue that is no longer processed once the
     * looper quits.
     */
    public void shutdown(){
        workerHandler.sendEmptyMessage(0);
    }

    private void notifyFinished(final Throwable throwable){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finished = true;
                error = throwable;
                callback.onFinished(GPUProcessor.this);
            }
        });
    }

    /**
     * Called on the worker thread once the EGL context is current and before any request.
     */
    protected void onInit(){ }

    protected abstract Response processRequest(Request request);

    /**
     * Called on the worker thread before the EGL surface and context are released.
     */
    protected void onRelease(){}

}
