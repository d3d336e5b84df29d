package com.alipay.mobile.nebulaappproxy.ipc;

/** Calls a mini-app process makes into the main process. */
public interface IPCMainProcessService {
    /** The page text size for a base of 16, scaled by the user's text-size setting. */
    float getFontSizeSetting();
}
