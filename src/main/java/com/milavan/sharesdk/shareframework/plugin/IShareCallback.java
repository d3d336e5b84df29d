package com.milavan.sharesdk.shareframework.plugin;

/**
 * Progress of one share: prepare, then success or fail, then finish.
 */
public interface IShareCallback {
    void onSharePrepare();

    void onShareFinish();

    void onShareSuccess();

    void onShareFail();
}
