package com.milavan.one.hybrid.common.component.richtext.node;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.one.hybrid.common.component.richtext.span.ASpan;

import java.util.List;

/**
 * A link: a tap on its text opens its "href" for the page's instance.
 */
class ANode extends RichTextNode {

    static final String NODE_TYPE = "a";
    private static final String HREF = "href";

    private ANode(Context context, String instanceId) {
        super(context, instanceId);
    }

    @Override
    protected void addSpans(List<Object> spans) {
        super.addSpans(spans);
        String href = getAttr(HREF);
        if (!TextUtils.isEmpty(href)) {
            spans.add(new ASpan(mInstanceId, href));
        }
    }

    static class ANodeCreator implements RichTextNodeCreator<ANode> {
        @Override
        public ANode createRichTextNode(Context context, String instanceId) {
            return new ANode(context, instanceId);
        }
    }
}
