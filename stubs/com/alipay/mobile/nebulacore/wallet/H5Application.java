package com.alipay.mobile.nebulacore.wallet;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.nebulax.integration.mpaas.main.H5ApplicationDelegate;

/**
 * Stand-in for the H5 container's framework app (the host's engine type "H5App"): it runs an H5 page
 * or mini app through the container's delegate, which the app hands each step of its life cycle.
 */
public class H5Application extends ActivityApplication {
    private IH5ApplicationDelegate delegate;

    @Override
    protected void onCreate(Bundle params) {
        delegate = H5ApplicationDelegate.create(this, params);
    }

    @Override
    protected void onStart() {
        delegate.onStart();
    }

    @Override
    protected void onRestart(Bundle params) {
        delegate.onRestart(params);
    }

    @Override
    public boolean canRestart(Bundle params) {
        return delegate.canRestart(params);
    }

    @Override
    protected void onStop() {
        delegate.onStop();
    }

    @Override
    protected void onDestroy(Bundle params) {
        delegate.onDestroy(params);
    }
}
