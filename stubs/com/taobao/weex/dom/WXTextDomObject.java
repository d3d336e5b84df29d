// Stand-in for the older Weex SDK's DOM node of text elements: turns its text into a Spanned
// (subclasses build their own spans) within the DOM context of its page instance.
package com.taobao.weex.dom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

public class WXTextDomObject extends WXDomObject {
    private DomContext mDomContext;

    /** The page instance (id and UI context) this node belongs to. */
    public static class DomContext {
        private final Context uiContext;
        private final String instanceId;

        public DomContext(Context uiContext, String instanceId) {
            this.uiContext = uiContext;
            this.instanceId = instanceId;
        }

        public Context getUIContext() {
            return uiContext;
        }

        public String getInstanceId() {
            return instanceId;
        }
    }

    public DomContext getDomContext() {
        if (mDomContext == null) {
            mDomContext = new DomContext(null, null);
        }
        return mDomContext;
    }

    public void setDomContext(DomContext domContext) {
        mDomContext = domContext;
    }

    protected Spanned createSpanned(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        updateSpannable(spannable, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** Applies the node's text styles to the spannable; the plain node has none. */
    protected void updateSpannable(Spannable spannable, int spanFlag) {
    }

    public Spanned getSpanned() {
        Object value = getAttrs().get("value");
        return createSpanned(value == null ? "" : value.toString());
    }
}
