package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Commits a slide record built from the tracker's Behavor.Builder to the behaviour log.
 */
public class SlideTracker extends BaseTracker {
    public SlideTracker(Behavor.Builder behavorBuilder) {
        super(behavorBuilder);
    }

    @Override
    public void commit() {
        LoggerFactory.getBehavorLogger().event("slided", mBehavorBuilder.build());
    }
}
