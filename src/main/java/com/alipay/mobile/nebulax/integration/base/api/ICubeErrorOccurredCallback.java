package com.alipay.mobile.nebulax.integration.base.api;

/** Told whether the native render engine failed before for an app's installed package (true: open it in the web view instead). */
public interface ICubeErrorOccurredCallback {
    void cubeErrorHasOccurred(boolean hasErrorOccurred);
}
