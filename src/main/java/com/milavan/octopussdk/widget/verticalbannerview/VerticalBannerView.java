package com.milavan.octopussdk.widget.verticalbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the adapter's items one at a time, scrolling the next one up from below every few
 * seconds while started. One item is shown still.
 */
public class VerticalBannerView extends FrameLayout {
    private static final long GAP = 4000;
    private static final long DURATION = 500;

    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    private int mPosition;
    private boolean mStarted;

    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            flip();
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        removeAllViews();
        mFirstView = adapter.getView(this);
        mSecondView = adapter.getView(this);
        addView(mSecondView);
        addView(mFirstView);
        onDataChanged();
    }

    @SuppressWarnings("unchecked")
    void onDataChanged() {
        removeCallbacks(mFlip);
        mPosition = 0;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        mFirstView.setTranslationY(0);
        mSecondView.setVisibility(GONE);
        if (mStarted) {
            postDelayed(mFlip, GAP);
        }
    }

    public void start() {
        mStarted = true;
        removeCallbacks(mFlip);
        if (mAdapter != null && mAdapter.getCount() > 1) {
            postDelayed(mFlip, GAP);
        }
    }

    public void stop() {
        mStarted = false;
        removeCallbacks(mFlip);
    }

    @SuppressWarnings("unchecked")
    private void flip() {
        if (mAdapter == null || mAdapter.getCount() < 2) {
            return;
        }
        mPosition = (mPosition + 1) % mAdapter.getCount();
        final View out = mFirstView;
        final View in = mSecondView;
        mAdapter.setItem(in, mAdapter.getItem(mPosition));
        int height = getHeight();
        in.setVisibility(VISIBLE);
        in.setTranslationY(height);
        in.animate().translationY(0).setDuration(DURATION).start();
        out.animate().translationY(-height).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                out.setVisibility(GONE);
                out.setTranslationY(0);
            }
        }).start();
        mFirstView = in;
        mSecondView = out;
        if (mStarted) {
            postDelayed(mFlip, GAP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlip);
        super.onDetachedFromWindow();
    }
}
