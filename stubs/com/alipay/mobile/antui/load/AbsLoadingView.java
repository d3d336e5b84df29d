package com.alipay.mobile.antui.load;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the UI library's pull-to-refresh header: it follows the pull (onPullOver), turns
 * to loading (startLoading, then tells its listener the loading shows) and stops (finishLoading).
 */
public abstract class AbsLoadingView extends FrameLayout {
    /** Told when the loading state has appeared. */
    public interface LoadingListener {
        void onLoadingAppeared();
    }

    /** Told when the header has finished its last loading action and may collapse. */
    public interface BeforeCollapseAnimationListener {
        void onLastActionFinished();
    }

    public boolean isLoading;
    private LoadingListener loadingListener;

    public AbsLoadingView(Context context) {
        super(context);
    }

    /** The header's own height as laid out; 0 before layout. */
    public int getRawHeight() {
        return getMeasuredHeight();
    }

    public void setAllViewsVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    /** Follows the pull: pulled is how far the header is open, refreshDistance where a release refreshes. */
    public void onPullOver(int pulled, int refreshDistance) {
        float progress = refreshDistance <= 0 ? 1f : Math.min(1f, pulled / (float) refreshDistance);
        setAlpha(progress);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void startLoading() {
        isLoading = true;
        setAlpha(1f);
        post(new Runnable() {
            @Override
            public void run() {
                LoadingListener listener = loadingListener;
                if (isLoading && listener != null) {
                    listener.onLoadingAppeared();
                }
            }
        });
    }

    /** This header has no closing action of its own, so the listener is told at once. */
    public void beforeCollapseAnimation(BeforeCollapseAnimationListener listener) {
        if (listener != null) {
            listener.onLastActionFinished();
        }
    }

    public void finishLoading() {
        isLoading = false;
    }
}
