// Stand-in for the on-device inference kit's listener of model preparation.
package com.taobao.android.alinnkit.intf;

public interface NetPreparedListener<T> {
    void onSucceeded(T net);

    void onFailed(Throwable throwable);

    void onProgressUpdate(int progress);
}
