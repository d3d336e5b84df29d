/*
 * Factory contract that builds a typed rich-text node for one Weex instance.
 */
package com.milavan.one.hybrid.common.component.richtext.node;

import android.content.Context;

public interface RichTextNodeCreator<T extends RichTextNode> {
    T createRichTextNode(Context context, String instanceId);
}
