package com.milavan.cs.dynamicx.widget;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * The slider layout widget of the template pages: a container node whose children are its
 * slides. It is registered with the template engine under its widget type id.
 */
public class CNDXSliderLayout extends DXWidgetNode {

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new CNDXSliderLayout();
        }
    }

    @Override
    public DXWidgetNode build(Object tag) {
        return new CNDXSliderLayout();
    }
}
