package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.fgbg;

/** Watches the app leave to and return from background. */
public interface IUserLeaveMonitor {
    void registerMonitor();

    void unregisterMonitor();
}
