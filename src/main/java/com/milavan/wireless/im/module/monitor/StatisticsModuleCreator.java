/*
 * Turns a CacheSupplier into an IStatisticsModule: every method, the lifecycle calls included,
 * forwards its arguments unchanged to the object get() returns and passes back any result. The
 * methods are final, so subclasses cannot alter the forwarding, only what they return from
 * create(). Because the creator implements IStatisticsModule itself, it can be handed out wherever
 * that interface is expected.
 */
package com.milavan.wireless.im.module.monitor;

import com.milavan.wireless.im.support.CacheSupplier;

import java.util.HashMap;
import java.util.Map;

public abstract class StatisticsModuleCreator extends CacheSupplier<IStatisticsModule>
                                              implements IStatisticsModule {
    @Override
    public final boolean initialize(Map<String, Object> params) {
        return get().initialize(params);
    }

    @Override
    public final void recycle() {
        get().recycle();
    }

    @Override
    public final void ctrlClick(String controlName) {
        get().ctrlClick(controlName);
    }

    /**
     * Matches the interface's (pageName, eventId) overload; the second argument is called
     * controlName here but is forwarded in the same position.
     */
    @Override
    public final void ctrlClick(String pageName, String controlName) {
        get().ctrlClick(pageName, controlName);
    }

    @Override
    public final void ctrlClick(String pageName, String controlName, String actionEvent, String extra) {
        get().ctrlClick(pageName, controlName, actionEvent, extra);
    }

    @Override
    public final void ctrlClick(String pageName, String controlName, String actionEvent) {
        get().ctrlClick(pageName, controlName, actionEvent);
    }

    @Override
    public final void ctrlClick(String controlName, String actionEvent, HashMap<String, String> kvs) {
        get().ctrlClick(controlName, actionEvent, kvs);
    }

    @Override
    public final void ctrlClick(String controlName, HashMap<String, String> kvs) {
        get().ctrlClick(controlName, kvs);
    }

}
