package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.fgbg;

/** Told when the app comes back to the foreground. */
public interface FgListener {
    void onMoveToFg();
}
