/*
 * Routes H5 container bridge events to registered modules by their full action string. Callers
 * register modules with addActionHandler, which stores each one under "action.method". onPrepare
 * then tells the event filter to accept every registered key, and handleEvent looks up the event's
 * action and hands the event to that module. This class adds keys to the filter only inside
 * onPrepare, so a module registered after that call is not added by it.
 */
package com.milavan.one.hybrid.h5.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class H5JsApiPlugin extends H5SimplePlugin {
    /**
     * Keys are "action.method" strings, and a later registration under the same key replaces the
     * earlier module.
     */
    private Map<String, BaseCNCHybridModule> actionModules = new HashMap();

    public H5JsApiPlugin() {
    }

    public void onPrepare(H5EventFilter h5EventFilter) {
        Iterator iterator = this.actionModules.keySet().iterator();

        while(iterator.hasNext()) {
            String action = (String)iterator.next();
            h5EventFilter.addAction(action);
        }

    }

    /**
     * Returns the module's own result, or false when no module is registered for the action, which
     * leaves the event unclaimed.
     */
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = getH5Action(h5Event);
        if(this.actionModules.containsKey(action)) {
            BaseCNCHybridModule module = this.actionModules.get(action);
            if(module != null) {
                return module.handleH5Event(h5Event, h5BridgeContext);
            }
        }

        return false;
    }

    public void onRelease() {
    }

    public <T extends BaseCNCHybridModule> void addActionHandler(String action, String method, T module) {
        // For example, action "user" and method "login" give the key "user.login".
        String actionString = action + "." + method;
        this.actionModules.put(actionString, module);
    }

    public static String getH5Action(H5Event h5Event) {
        String action = h5Event.getAction();
        return action;
    }

    public static String getH5ActionClass(H5Event h5Event) {
        String action = h5Event.getAction();
        // Takes everything before the first dot, so "user.login" gives "user". With no dot,
        // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        return action.substring(0, action.indexOf("."));
    }

    public static String getH5ActionMethod(H5Event h5Event) {
        String action = h5Event.getAction();
        // Takes everything after the first dot, so "a.b.c" gives "b.c". With no dot, indexOf
        // returns -1 and the whole action is returned.
        return action.substring(action.indexOf(".") + 1);
    }
}
