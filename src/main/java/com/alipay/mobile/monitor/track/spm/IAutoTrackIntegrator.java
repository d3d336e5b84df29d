package com.alipay.mobile.monitor.track.spm;

import android.view.View;

/** The automatic tracker, told of the pages the spm tracker keeps and of content ids on views. */
public interface IAutoTrackIntegrator {
    void addPageInfo(String pageKey, PageInfo pageInfo);

    void updatePageInfo(String pageKey, PageInfo pageInfo);

    void removePageInfo(String pageKey);

    void tagViewEntityContentId(View view, String entityContentId);
}
