// Stand-in for the Weex SDK's host view of text elements.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.TextView;

public class WXTextView extends TextView {
    public WXTextView(Context context) {
        super(context);
    }
}
