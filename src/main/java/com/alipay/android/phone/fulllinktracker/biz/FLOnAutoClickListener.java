package com.alipay.android.phone.fulllinktracker.biz;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.mobile.monitor.track.TrackIntegrator;

/**
 * Hands the page tracker's automatic click records to the full-link driver as clicks on the page
 * in front, with the clicked control's spm id.
 */
public final class FLOnAutoClickListener implements TrackIntegrator.OnAutoClickListener {
    private static final FLOnAutoClickListener INSTANCE = new FLOnAutoClickListener();

    private FLOnAutoClickListener() {
    }

    public static FLOnAutoClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onAutoClick(Object view, String spmId) {
        String pageId = FullLinkSdk.getDriverApi().getCurrentPageId();
        if (pageId != null) {
            FullLinkSdk.getDriverApi().logClick(pageId, spmId);
        }
    }
}
