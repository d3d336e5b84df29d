package com.alipay.mobile.antui.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the UI library's pull-to-refresh list: a ListView whose header holds a loading view
 * and a text. Pulling down from the top past the refresh distance and releasing starts a refresh;
 * finishRefresh ends it. The listener hears both.
 */
public class AURefreshListView extends ListView {
    private static final int REFRESH_DISTANCE_DP = 64;
    private final LinearLayout header;
    private final LinearLayout loadingHolder;
    private final TextView loadingText;
    private AbsLoadingView loadingView;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;
    private final int refreshDistance;

    public AURefreshListView(Context context) {
        this(context, null);
    }

    public AURefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AURefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        loadingHolder = new LinearLayout(context);
        loadingHolder.setOrientation(LinearLayout.VERTICAL);
        loadingHolder.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingText = new TextView(context);
        loadingText.setGravity(Gravity.CENTER);
        loadingHolder.addView(loadingText);
        header.addView(loadingHolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadingView(int bgColor, AbsLoadingView view) {
        if (loadingView != null) {
            loadingHolder.removeView(loadingView);
        }
        loadingView = view;
        if (bgColor != 0) {
            loadingHolder.setBackgroundColor(bgColor);
        }
        if (view != null) {
            loadingHolder.addView(view, 0);
        }
    }

    /** A view shown under the refresh header, above the list items. */
    public void setFixedHeaderView(View headerView) {
        header.addView(headerView);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public void startRefresh() {
        startRefresh(true);
    }

    public void startRefresh(boolean autoScrollTop) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(refreshDistance);
        if (autoScrollTop) {
            setSelection(0);
        }
        if (loadingView != null) {
            loadingView.startLoading();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    public void finishRefresh(boolean animation) {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (loadingView != null) {
            loadingView.finishLoading();
        }
        setHeaderHeight(0);
        if (listener != null) {
            listener.onRefreshFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && downY >= 0 && getFirstVisiblePosition() == 0) {
                    int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
                    setHeaderHeight(pulled);
                    if (loadingView != null) {
                        loadingView.onPullOver(pulled, refreshDistance);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    if (loadingHolder.getLayoutParams().height >= refreshDistance) {
                        startRefresh(false);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingHolder.getLayoutParams();
        lp.height = height;
        loadingHolder.setLayoutParams(lp);
    }
}
