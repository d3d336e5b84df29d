/*
 * Weex component whose "tel" property shows a phone number as a tappable link. The host TextView
 * uses LinkMovementMethod, without which the URLSpan set by setTelLink would be drawn but would
 * not respond to taps.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class RichText extends WXComponent<TextView> {
    public RichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = new TextView(context);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    @WXComponentProp(name = "tel")
    public void setTelLink(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, from index 0 to its length, and targets "tel:" followed
        // by that same text, so a tap opens it through the span's click handling.
        spannableString.setSpan(new URLSpan("tel:" + text), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getRealView().setText(spannableString);
    }
}
