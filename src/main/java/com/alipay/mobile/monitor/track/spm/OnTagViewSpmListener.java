package com.alipay.mobile.monitor.track.spm;

import android.view.View;

/** Hears a view being tagged with an spm id. */
public interface OnTagViewSpmListener {
    void onTagViewSpm(View view, String spm);
}
