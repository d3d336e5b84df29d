package com.alipay.mobile.beehive.utils.floating;

import android.view.View;

/**
 * A floating-state listener that does nothing until a subclass overrides what it needs. The
 * floating services report removal through onBeforeRemoved/onRemoved; here those reach
 * beforeRemove/afterRemove, the hooks subclasses override.
 */
public class DefaultFloatingListener implements OnFloatingStateChangedListener {
    @Override
    public void onBackgroundChanged(boolean inBackground) {
    }

    @Override
    public void onSmallModeChanged(boolean small) {
    }

    @Override
    public void onUserAction(FloatingParams.UserAction action) {
    }

    @Override
    public void onBeforeRemoved(View view, FloatingParams.RemovedReason reason) {
        beforeRemove(view, reason);
    }

    @Override
    public void onRemoved() {
        afterRemove();
    }

    @Override
    public void beforeRemove(View view, FloatingParams.RemovedReason reason) {
    }

    @Override
    public void afterRemove() {
    }
}
