/*
 * Centered toast pill with white text and a fixed height of TOAST_HEIGHT dp, drawn on the toast_bg
 * background. It forwards taps on the text to an optional IToastListener. The text view is built
 * once in init, and setText only replaces its content.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.util.DisplayUtil;

/**
 * toast 浮层
 */
public class CNToastLayout extends FrameLayout {

    TextView tv = null;
    /**
     * In dp. It is converted to pixels once, when init sizes the text view.
     */
    static final int    TOAST_HEIGHT = 40;

    IToastListener listener = null;

    public interface IToastListener{
        void onClick();
    }

    public CNToastLayout(Context context) {
        super(context);
        init(context);
    }

    public CNToastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CNToastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        tv = new TextView(context);
        tv.setBackground(DisplayUtil.getDrawable(R.drawable.toast_bg));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setTextColor(DisplayUtil.getColor(R.color.white));
        tv.setGravity(Gravity.CENTER);
        int pad = DisplayUtil.dip2px(20);
        tv.setPadding(pad, 0, pad, 0);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after construction still takes
                // effect.
                if(listener != null){
                    listener.onClick();
                }
            }
        });

        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(TOAST_HEIGHT));
        lparams.gravity = Gravity.CENTER;
        addView(tv, lparams);
    }

    /**
     * A null text is ignored and the previous text stays.
     */
    public void setText(String text){
        if(tv == null || text == null)
            return;
        tv.setText(text);
    }


    public IToastListener getListener() {
        return listener;
    }

    public void setListener(IToastListener listener) {
        this.listener = listener;
    }
}
