/*
 * A TextView that draws everything from the first decimal point onward at 64% of the text size.
 * Text starting with the placeholders --.-- or __.__ is shown unscaled.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoneyView extends AppCompatTextView {

    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        String str = text.toString();
        if (str.startsWith("--.--") || str.startsWith("__.__")) {
            super.setText(text, type);
        } else {
            int length = text.length();
            // Example: for "12.50" the length is 5 and the dot is at 2, so end is 3 and ".50" is
            // shrunk; with no dot indexOf gives -1, end becomes length + 1 and the plain text is
            // set.
            int end = length - text.toString().indexOf(".");
            if (length > end) {
                Spannable first = new SpannableString(text);
                first.setSpan(new RelativeSizeSpan(0.64f), length - end, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                super.setText(first, type);
            } else {
                super.setText(text, type);
            }
        }
    }
}
