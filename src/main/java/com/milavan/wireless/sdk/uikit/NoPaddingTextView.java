/*
 * Turns off the font's extra top and bottom padding in every constructor, so the line box fits the
 * text more tightly, while the superclass applies all other attributes.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoPaddingTextView extends TextView {

    public NoPaddingTextView(Context context) {
        super(context);
        init();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIncludeFontPadding(false);
    }

}
