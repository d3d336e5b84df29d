// Stand-in for the DinamicX template engine (a host: templates are downloaded from its template
// server and rendered natively). Here no template server is reachable: no template is stored, so
// fetchTemplate answers null and a download reports every requested template as failed. Widgets
// and event handlers register into per-engine tables; createView gives an empty root view and
// renderTemplate keeps the data on it.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DinamicXEngine {
    private static Context sContext;
    private static DXGlobalInitConfig sGlobalConfig;

    private final DXEngineConfig config;
    private final Map<Long, IDXEventHandler> eventHandlers = new HashMap<>();
    private final Map<Long, IDXBuilderWidgetNode> widgets = new HashMap<>();
    private final Map<DXTemplateItem, DXTemplateItem> templates = new HashMap<>();
    private IDXNotificationListener notificationListener;
    private boolean notifying;

    public static void initialize(Context context, DXGlobalInitConfig config) {
        sContext = context == null ? null : context.getApplicationContext();
        sGlobalConfig = config;
    }

    public static boolean isInitialized() {
        return sGlobalConfig != null;
    }

    public DinamicXEngine(DXEngineConfig config) {
        this.config = config;
        if (sGlobalConfig != null && sGlobalConfig.widgetMap != null) {
            widgets.putAll(sGlobalConfig.widgetMap.asMap());
        }
    }

    public DXEngineConfig getConfig() {
        return config;
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        notificationListener = listener;
    }

    public void registerEventHandler(long eventId, IDXEventHandler handler) {
        if (handler != null) {
            eventHandlers.put(eventId, handler);
        }
    }

    public IDXEventHandler getEventHandler(long eventId) {
        return eventHandlers.get(eventId);
    }

    public boolean registerWidget(long widgetId, IDXBuilderWidgetNode builder) {
        if (builder == null) {
            return false;
        }
        widgets.put(widgetId, builder);
        return true;
    }

    public IDXBuilderWidgetNode getWidget(long widgetId) {
        return widgets.get(widgetId);
    }

    /** The stored template for {@code item} (same name, any version); null when none is stored. */
    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        if (item == null || item.name == null) {
            return null;
        }
        DXTemplateItem best = null;
        for (DXTemplateItem stored : templates.values()) {
            if (item.name.equals(stored.name) && (best == null || stored.version > best.version)) {
                best = stored;
            }
        }
        return best;
    }

    /**
     * Asks the template server for the templates; with none reachable, all are reported as failed.
     * A download asked for while the listener is being told of one is not tried again.
     */
    public void downLoadTemplates(List<DXTemplateItem> items) {
        if (notifying) {
            return;
        }
        DXNotificationResult result = new DXNotificationResult();
        if (items != null) {
            result.failedTemplateItems = new ArrayList<>(items);
        }
        if (notificationListener != null) {
            notifying = true;
            try {
                notificationListener.onNotificationListener(result);
            } finally {
                notifying = false;
            }
        }
    }

    public DXResult<DXRootView> createView(Context context, DXTemplateItem item) {
        DXResult<DXRootView> result = new DXResult<>();
        if (context == null) {
            result.setError("no context");
            return result;
        }
        DXRootView rootView = new DXRootView(context);
        rootView.setDxTemplateItem(item);
        result.result = rootView;
        return result;
    }

    public DXResult<DXRootView> renderTemplate(DXRootView rootView, JSONObject data) {
        DXResult<DXRootView> result = new DXResult<>(rootView);
        if (rootView == null) {
            result.setError("no root view");
            return result;
        }
        rootView.setData(data);
        return result;
    }
}
