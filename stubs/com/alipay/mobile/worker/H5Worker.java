package com.alipay.mobile.worker;

/** Stand-in for the H5 container's worker base of the V8 (J2V8) worker: its ready listeners. */
public class H5Worker {
    public interface WorkerReadyListener {
        void onWorkerReady();
    }

    public interface RenderReadyListener {
        void onRenderReady();
    }
}
