/* Stand-in for the page-performance monitor (APM) framework: the dispatchers by name. */
package com.taobao.monitor.impl.trace;

import java.util.HashMap;
import java.util.Map;

public class DispatcherManager {
    private static final Map<String, IDispatcher> DISPATCHERS = new HashMap<>();

    static {
        DISPATCHERS.put("APPLICATION_BACKGROUND_CHANGED_DISPATCHER", new ApplicationBackgroundChangedDispatcher());
        DISPATCHERS.put("ACTIVITY_LIFECYCLE_DISPATCHER", new ActivityLifeCycleDispatcher());
        DISPATCHERS.put("ACTIVITY_EVENT_DISPATCHER", new ActivityEventDispatcher());
        DISPATCHERS.put("ACTIVITY_USABLE_VISIBLE_DISPATCHER", new UsableVisibleDispatcher());
        DISPATCHERS.put("FRAGMENT_LIFECYCLE_DISPATCHER", new FragmentLifecycleDispatcher());
        DISPATCHERS.put("FRAGMENT_USABLE_VISIBLE_DISPATCHER", new UsableVisibleDispatcher());
    }

    public static synchronized IDispatcher getDispatcher(String name) {
        return DISPATCHERS.get(name);
    }

    /** True when there is no dispatcher or nobody listens to it. */
    public static boolean isEmpty(IDispatcher dispatcher) {
        return !(dispatcher instanceof AbsDispatcher) || ((AbsDispatcher) dispatcher).isEmpty();
    }
}
