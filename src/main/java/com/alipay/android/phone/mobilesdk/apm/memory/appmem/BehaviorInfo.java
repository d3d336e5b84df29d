package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

/** What the user is on when memory is sampled: the top app and page. */
public class BehaviorInfo {
    public String appId;
    public String pageId;

    public void reset() {
        appId = null;
        pageId = null;
    }

    @Override
    public String toString() {
        return "BehaviorInfo{appId=" + appId + ", pageId=" + pageId + "}";
    }
}
