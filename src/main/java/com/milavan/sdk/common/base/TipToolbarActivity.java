package com.milavan.sdk.common.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.tip.TipContract;
import com.milavan.sdk.user.tip.TipPresenter;

/**
 * A ToolbarActivity that fetches the courier's reward tip and shows it in a bar at the bottom
 * of the screen; the bar stays hidden when there is no tip.
 */
public abstract class TipToolbarActivity extends ToolbarActivity implements TipContract.View {
    private TextView mTipView;
    private TipContract.Presenter mTipPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipView = new TextView(this);
        mTipView.setVisibility(View.GONE);
        mTipView.setBackgroundColor(0xFFFFF3E0);
        mTipView.setTextColor(Color.DKGRAY);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTipView.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) findViewById(android.R.id.content)).addView(mTipView, lp);
        new TipPresenter(this);
        mTipPresenter.start();
    }

    @Override
    public void setPresenter(TipContract.Presenter presenter) {
        mTipPresenter = presenter;
    }

    @Override
    public void setTipVisibility(int visibility) {
        mTipView.setVisibility(visibility);
    }

    @Override
    public void setTip(String tip) {
        mTipView.setText(tip);
    }

    @Override
    public void setTipOnClickListener(View.OnClickListener listener) {
        mTipView.setOnClickListener(listener);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
