package com.milavan.wireless.im.module.media;

/**
 * State of a voice message being fetched and played.
 */
public interface MediaPlayListener {

    void onDownloading();

    void onDownloadSuccess();

    void onStartPlaying();

    void onStopPlaying();

    void onCompletePlay();

    void onFail(Throwable e);
}
