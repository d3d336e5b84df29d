/*
 * A frame layout that inflates the flow layout and shows one ResultFlow step as an icon with main
 * and secondary text. showFlow picks one of two icon views depending on whether the step is the
 * last one, and hides the other, so only one icon is visible at a time.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.model.ResultFlow;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class FlowView extends APFrameLayout {

    private APImageView flowNormalIconView;
    private APImageView flowLastIconView;
    private APTextView mainInfoTextView;
    private APTextView secondaryInfoTextView;

    public FlowView(Context context) {
        super(context);
        init(context);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Attaches the inflated layout to this view; the casts require those ids in R.layout.flow to
     * be AP image and text views.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.flow, this, true);
        flowNormalIconView = (APImageView) findViewById(R.id.flow_normal_icon);
        flowLastIconView = (APImageView) findViewById(R.id.flow_last_icon);
        mainInfoTextView = (APTextView) findViewById(R.id.flow_main_info);
        secondaryInfoTextView = (APTextView) findViewById(R.id.flow_secondary_info);
    }

    /**
     * A null flow leaves whatever was shown before untouched; isFirst is not read.
     */
    public void showFlow(ResultFlow flow, boolean isFirst, boolean isLast) {
        if (flow != null) {
            if (isLast) {
                flowLastIconView.setVisibility(View.VISIBLE);
                flowNormalIconView.setVisibility(View.GONE);
                flowLastIconView.setImageResource(flow.iconId);
            } else {
                flowNormalIconView.setVisibility(View.VISIBLE);
                flowLastIconView.setVisibility(View.GONE);
                flowNormalIconView.setImageResource(flow.iconId);
            }
            mainInfoTextView.setText(flow.mainInfo);
            secondaryInfoTextView.setText(flow.secondaryInfo);
        }
    }
}
