// Stand-in for the video-info client's log hook (the client SDK is not in the tree): its log lines
// go to the worker the app sets.
package com.youku.upsplayer.util;

public class UpsLogProxy {
    public interface UpsLogWorker {
        void log(String tag, String msg);
    }

    private static final UpsLogProxy INSTANCE = new UpsLogProxy();
    private UpsLogWorker worker;

    public static UpsLogProxy getInstance() {
        return INSTANCE;
    }

    public void setProxy(UpsLogWorker worker) {
        this.worker = worker;
    }

    public void log(String tag, String msg) {
        if (worker != null) {
            worker.log(tag, msg);
        }
    }
}
