package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Commits a click record built from the tracker's Behavor.Builder to the behaviour log.
 */
public class ClickTracker extends BaseTracker {
    public ClickTracker(Behavor.Builder behavorBuilder) {
        super(behavorBuilder);
    }

    @Override
    public void commit() {
        LoggerFactory.getBehavorLogger().click(mBehavorBuilder.build());
    }
}
