package com.alipay.mobile.beehive.global.impl;

import android.support.v4.app.FragmentActivity;

import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

/**
 * The beehive module's base screen with fragments: reports its page start and end under the
 * screen's spm id to the behaviour tracker.
 */
public abstract class BeehiveBaseFragmentActivity extends FragmentActivity {
    protected abstract String getSpmID();

    protected abstract Object getSpmObject();

    @Override
    protected void onResume() {
        super.onResume();
        SpmTrackIntegrator.getInstance().logPageStartWithSpmId(getSpmID(), getSpmObject());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTrackIntegrator.getInstance().logPageEndWithSpmId(getSpmID(), getSpmObject(), "beehive", null);
    }
}
