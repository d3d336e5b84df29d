// Stand-in for the DinamicX template engine's factory of custom widget nodes.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    DXWidgetNode build(Object tag);
}
