// Stand-in for the DinamicX template engine's image widget node.
package com.taobao.android.dinamicx.widget;

public class DXImageWidgetNode extends DXWidgetNode {
    @Override
    public DXWidgetNode build(Object tag) {
        return new DXImageWidgetNode();
    }

    public static class ImageOption {
        public int placeHolderResId;
    }
}
