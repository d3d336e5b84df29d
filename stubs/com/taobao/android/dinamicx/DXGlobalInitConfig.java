// Stand-in for the DinamicX template engine's global set-up (custom widgets, image loader, debug).
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

public class DXGlobalInitConfig {
    DXLongSparseArray<IDXBuilderWidgetNode> widgetMap;
    IDXWebImageInterface webImageInterface;
    boolean debug;

    public static class Builder {
        private final DXGlobalInitConfig config = new DXGlobalInitConfig();

        public Builder withDxWidgetMap(DXLongSparseArray<IDXBuilderWidgetNode> map) {
            config.widgetMap = map;
            return this;
        }

        public Builder withWebImageInterface(IDXWebImageInterface imageInterface) {
            config.webImageInterface = imageInterface;
            return this;
        }

        public Builder withDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public DXGlobalInitConfig build() {
            return config;
        }
    }
}
