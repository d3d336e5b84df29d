package com.alipay.mobile.beehive.audio.plugin;

/** Told by APPDestroyHelper when a mini-app is destroyed, with its app id. */
public interface OnAppDestroyListener {
    void onAppDestroy(String appId);
}
