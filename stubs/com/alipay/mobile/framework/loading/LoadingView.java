package com.alipay.mobile.framework.loading;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Stand-in for the mPaaS framework's loading page view, made by a factory the host sets. */
public class LoadingView extends FrameLayout {
    private android.app.Activity hostActivity;

    public LoadingView(Context context) {
        super(context);
    }

    public void setHostActivity(android.app.Activity activity) {
        this.hostActivity = activity;
    }

    public android.app.Activity getHostActivity() {
        return hostActivity;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** Updates the view; the base view shows nothing to update. */
    public void sendMessage(String type, java.util.Map<String, Object> data) {
    }

    /** Runs the named animation; the base view has none, so the listener hears start and end at once. */
    public void performAnimation(String name, android.animation.Animator.AnimatorListener listener) {
        if (listener != null) {
            listener.onAnimationStart(null);
            listener.onAnimationEnd(null);
        }
    }

    public interface Factory {
        LoadingView createLoadingView(String bundleName, String className, Bundle intentExtras);
    }
}
