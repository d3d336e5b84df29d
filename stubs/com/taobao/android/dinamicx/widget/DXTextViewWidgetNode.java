// Stand-in for the DinamicX template engine's text widget node.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {
    private CharSequence text;

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXTextViewWidgetNode();
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
        View view = getNativeView();
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof DXTextViewWidgetNode) {
            text = ((DXTextViewWidgetNode) widgetNode).text;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return new TextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
