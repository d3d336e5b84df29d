// Stand-in for the DinamicX template engine's context of one rendered node (its widget and view context).
package com.taobao.android.dinamicx;

import android.content.Context;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRuntimeContext {
    private final Context context;
    private final DXWidgetNode widgetNode;

    public DXRuntimeContext(Context context, DXWidgetNode widgetNode) {
        this.context = context;
        this.widgetNode = widgetNode;
    }

    public Context getContext() {
        return context;
    }

    public DXWidgetNode getWidgetNode() {
        return widgetNode;
    }
}
