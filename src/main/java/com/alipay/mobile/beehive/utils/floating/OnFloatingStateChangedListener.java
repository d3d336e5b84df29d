package com.alipay.mobile.beehive.utils.floating;

import android.view.View;

/**
 * Told of a floating window's changes. The window service calls beforeRemove/afterRemove, the view
 * service onBeforeRemoved/onRemoved and the rest.
 */
public interface OnFloatingStateChangedListener {
    void onBackgroundChanged(boolean inBackground);

    void onSmallModeChanged(boolean small);

    void onUserAction(FloatingParams.UserAction action);

    void onBeforeRemoved(View view, FloatingParams.RemovedReason reason);

    void onRemoved();

    void beforeRemove(View view, FloatingParams.RemovedReason reason);

    void afterRemove();
}
