package com.alipay.mobile.beehive.global.impl;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

/**
 * Stand-in for the beehive module's base screen: reports its page start and end under the
 * screen's spm id to the behaviour tracker, and shows toasts.
 */
public abstract class BeehiveBaseActivity extends Activity {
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

    public void toast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }
}
