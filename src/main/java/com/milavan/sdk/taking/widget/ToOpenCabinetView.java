/*
 * Composite view for opening a cabinet: it inflates its own layout, shows the code passed to
 * setOpenCabinetCode and forwards the confirm button's clicks to the listener given to
 * onOpenCabinet. Both methods use views found in onFinishInflate, so they need an instance
 * inflated from XML.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.taking.R;

public class ToOpenCabinetView extends LinearLayout {

    private Button openCabinetButton;
    private TextView tvOpenCabinetCode;

    /**
     * All constructors funnel into the three-argument one, which inflates cn_to_open_cabinet into
     * this view.
     */
    public ToOpenCabinetView(Context context) {
        this(context, null);
    }

    public ToOpenCabinetView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ToOpenCabinetView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cn_to_open_cabinet, this, true);
    }

    @Override
    protected void onFinishInflate() {
        tvOpenCabinetCode = (TextView) findViewById(R.id.tv_open_cabinet_code);
        openCabinetButton = (Button) findViewById(R.id.cn_open_cabinet_confirm_button);
    }

    /**
     * Shows the code exactly as given, with no formatting applied.
     */
    public void setOpenCabinetCode(String code) {
        tvOpenCabinetCode.setText(code);
    }

    public void onOpenCabinet(OnClickListener listener) {
        openCabinetButton.setOnClickListener(listener);
    }
}
