/* Stand-in for the Unicorn (Weex 2) renderer: base of a native component of a page. The renderer is not here, so
 * nothing creates these views from a page, and events they fire only go to the log. */
package io.unicorn.plugin.platform;

import android.content.Context;

import com.taobao.android.weex_framework.util.MUSLog;

import java.util.Map;

public abstract class WeexPlatformView implements PlatformView {
    private final Context context;
    private final int viewId;

    public WeexPlatformView(Context context, int viewId) {
        this.context = context;
        this.viewId = viewId;
    }

    public Context getContext() {
        return context;
    }

    public int getViewId() {
        return viewId;
    }

    /** Sends an event of this view to the page. */
    public void fireEvent(String type, Map<String, Object> params) {
        MUSLog.i(this, "view " + viewId + " event " + type + ": " + params);
    }

    protected void onCreated() {
    }

    protected void onDispose() {
    }

    @Override
    public void dispose() {
        onDispose();
    }
}
