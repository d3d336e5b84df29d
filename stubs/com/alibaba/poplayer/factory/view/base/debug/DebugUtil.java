// Stand-in for the pop-layer SDK's debug-info text helper.
package com.alibaba.poplayer.factory.view.base.debug;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public class DebugUtil {
    /** Appends "name: value" as one line; the value takes the colour span and the click span if given. */
    public static void addInfo(SpannableStringBuilder builder, String name, String value, ForegroundColorSpan colorSpan, ClickableSpan clickSpan) {
        builder.append(name).append(": ");
        int start = builder.length();
        builder.append(String.valueOf(value));
        int end = builder.length();
        if (colorSpan != null) {
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickSpan != null) {
            builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append("\n");
    }
}
