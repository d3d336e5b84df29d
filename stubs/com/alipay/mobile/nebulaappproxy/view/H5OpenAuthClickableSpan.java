package com.alipay.mobile.nebulaappproxy.view;

import android.text.style.ClickableSpan;
import android.view.View;

/** Stand-in for the app proxy's link span in authorisation texts: it carries the link's URL, which H5LinkMovementMethod reports. */
public class H5OpenAuthClickableSpan extends ClickableSpan {
    private final String url;

    public H5OpenAuthClickableSpan(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(View widget) {
        // the movement method reports the tap with the URL
    }
}
