package com.alipay.mobile.beehive.global.impl;

import android.support.v4.app.Fragment;

import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

/**
 * Stand-in for the beehive module's base fragment: reports its page start and end under the
 * fragment's spm id to the behaviour tracker, as BeehiveBaseActivity does for screens.
 */
public class BeehiveBaseFragment extends Fragment {
    /** The page's spm id; a fragment without one is not reported. */
    protected String getSpmID() {
        return null;
    }

    protected Object getSpmObject() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getSpmID() != null) {
            SpmTrackIntegrator.getInstance().logPageStartWithSpmId(getSpmID(), getSpmObject());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getSpmID() != null) {
            SpmTrackIntegrator.getInstance().logPageEndWithSpmId(getSpmID(), getSpmObject(), "beehive", null);
        }
    }
}
