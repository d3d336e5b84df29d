/*
 * Produces the styled text for rich-text DOM nodes by handing the raw text to RichTextNode.parse
 * and then applying the base text styles over the whole result. Without a UI context or instance
 * id, it returns empty text and does no parsing.
 */
package com.milavan.one.hybrid.common.component.richtext;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.milavan.one.hybrid.common.component.richtext.node.RichTextNode;
import com.taobao.weex.dom.WXTextDomObject;

public class WXRichTextDomObject extends WXTextDomObject {
    @Override
    @NonNull
    protected Spanned createSpanned(String text) {
        Spanned spanned;
        if (getDomContext().getUIContext() != null && !TextUtils.isEmpty(getDomContext().getInstanceId())) {
            spanned = RichTextNode.parse(getDomContext().getUIContext(), getDomContext().getInstanceId(), text);

            // The cast relies on parse returning a Spannable. Base styles are applied with the
            // flag from createSpanFlag(0).
            updateSpannable((Spannable) spanned, RichTextNode.createSpanFlag(0));
        } else {
            spanned = new SpannedString("");
        }
        return spanned;
    }
}
