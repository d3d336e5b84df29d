/*
 * Wraps the SwipeRefreshLayout found by swipe_refresh_layout in an activity or view and forwards
 * pull gestures to an OnSwipeRefreshListener. It also tracks whether the current spinner comes
 * from a user pull. attach must run first: setRefresh does nothing without a layout, and
 * setProgressViewOffset needs one.
 */
package com.milavan.sdk.taking.neworders;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;

public class SwipeRefreshDelegate {
    private static final String TAG = SwipeRefreshDelegate.class.getSimpleName();

    public SwipeRefreshLayout swipeRefreshLayout;
    private OnSwipeRefreshListener providedListener;

    /**
     * 标记是否是 请求刷新 还是 显示刷新。
     */
    private boolean isRequestDataRefresh = false;

    public SwipeRefreshDelegate(OnSwipeRefreshListener listener) {
        providedListener = listener;
    }

    public void attach(Activity activity) {
        swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        trySetupSwipeRefresh();
    }

    public void attach(View root) {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        trySetupSwipeRefresh();
    }

    void trySetupSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    providedListener.onSwipeRefresh();
                    // Set after the listener runs, so the listener still sees the previous value.
                    isRequestDataRefresh = true;
                }
            });
        } else {
            Log.e(TAG, "SwipeRefreshLayout != null");
        }
    }

    public void setRefresh(boolean requestDataRefresh) {
        if (swipeRefreshLayout != null) {
            // Hiding the spinner is delayed by 618 ms, so a fast load still shows it briefly. The
            // flag, however, is cleared at once.
            if (!requestDataRefresh) {
                isRequestDataRefresh = false;
                //延迟0.618秒消除刷新
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 618);

            } else {
                swipeRefreshLayout.setRefreshing(true);
            }

        }
    }

    /**
     * Returns the pull flag, the same value as isRequestDataRefresh, not the layout's own spinner
     * state.
     */
    public boolean isRefreshing() {
        return isRequestDataRefresh;
    }

    public void setProgressViewOffset(boolean scale, int start, int end) {
        swipeRefreshLayout.setProgressViewOffset(scale, start, end);
    }

    public boolean isRequestDataRefresh() {
        return isRequestDataRefresh;
    }

    public interface OnSwipeRefreshListener {
        void onSwipeRefresh();
    }
}
