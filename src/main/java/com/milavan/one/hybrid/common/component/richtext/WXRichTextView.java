package com.milavan.one.hybrid.common.component.richtext;

import android.content.Context;
import android.text.method.LinkMovementMethod;

import com.taobao.weex.ui.view.WXTextView;

/**
 * Host view of the rich-text component: a text view whose link spans answer taps.
 */
public class WXRichTextView extends WXTextView {

    public WXRichTextView(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
