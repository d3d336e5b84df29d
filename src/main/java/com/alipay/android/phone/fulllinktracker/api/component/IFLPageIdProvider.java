package com.alipay.android.phone.fulllinktracker.api.component;

public interface IFLPageIdProvider {
    /**
     * to obtain temporary pageId first when start app
     */
    String getPageId();
}
