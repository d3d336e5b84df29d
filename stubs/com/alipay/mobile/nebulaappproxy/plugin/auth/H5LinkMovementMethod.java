package com.alipay.mobile.nebulaappproxy.plugin.auth;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alipay.mobile.nebulaappproxy.view.H5OpenAuthClickableSpan;

/**
 * Stand-in for the app proxy's link movement method of authorisation texts: a tap that ends on an
 * authorisation link reports the link's URL to the listener; other touches behave as in
 * LinkMovementMethod.
 */
public class H5LinkMovementMethod extends LinkMovementMethod {
    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    private OnLinkClickListener listener;

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                H5OpenAuthClickableSpan[] links = buffer.getSpans(offset, offset, H5OpenAuthClickableSpan.class);
                if (links.length > 0) {
                    if (listener != null) {
                        listener.onLinkClick(links[0].getUrl());
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
