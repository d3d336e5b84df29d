package com.milavan.one.hybrid.common.component.richtext.node;

import android.content.Context;

/**
 * A plain run of text with its style.
 */
class SpanNode extends RichTextNode {

    static final String NODE_TYPE = "span";

    private SpanNode(Context context, String instanceId) {
        super(context, instanceId);
    }

    static class SpanNodeCreator implements RichTextNodeCreator<SpanNode> {
        @Override
        public SpanNode createRichTextNode(Context context, String instanceId) {
            return new SpanNode(context, instanceId);
        }
    }
}
