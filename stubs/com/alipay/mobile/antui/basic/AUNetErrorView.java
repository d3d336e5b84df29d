package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the AntUI network-error view: a tip and a sub-tip line; the error type and style pick its picture. */
public class AUNetErrorView extends LinearLayout {
    private final TextView tips;
    private final TextView subTips;
    private int netErrorType;
    private boolean simpleType;

    public AUNetErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tips = new TextView(context);
        subTips = new TextView(context);
        addView(tips);
        addView(subTips);
    }

    public void resetNetErrorType(int type) {
        netErrorType = type;
    }

    public void setIsSimpleType(boolean isSimpleType) {
        simpleType = isSimpleType;
    }

    public void setTips(CharSequence text) {
        tips.setText(text);
    }

    public void setSubTips(CharSequence text) {
        subTips.setText(text);
    }
}
