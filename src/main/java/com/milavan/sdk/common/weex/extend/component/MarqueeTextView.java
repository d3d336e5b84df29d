/*
 * Text view that scrolls its single line continuously whether or not it actually holds focus. The
 * constructor sets up a single line with an endless marquee and enables the marquee ellipsis after
 * 300 ms; the focus overrides keep the marquee running by reporting focus at all times and
 * ignoring focus loss.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine();
        setFocusable(true);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setGravity(Gravity.CENTER_VERTICAL);

        setFocusableInTouchMode(true);

        //延迟设置MARQUEE
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        }, 300);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gain is forwarded; a loss never reaches TextView, so it does not stop the
        // scrolling.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean isFocused() {
        // TextView runs the marquee for a view that reports focus, so answering true keeps it
        // scrolling.
        return true;
    }
}
