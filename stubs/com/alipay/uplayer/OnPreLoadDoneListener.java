package com.alipay.uplayer;

/** Stand-in for the media player SDK's preload callback (the media player SDK is not in the tree). */
public interface OnPreLoadDoneListener {
    void onPreloadSuccess(String playUrl);

    void onPreloadFail(String playUrl);
}
