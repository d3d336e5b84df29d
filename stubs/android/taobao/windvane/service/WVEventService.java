/* Stand-in for the WindVane event service: listeners registered here get the web views' events (for example
 * 1002 when a page has finished loading). */
package android.taobao.windvane.service;

import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {
    public static final int PAGE_FINISHED = 1002;
    private static final WVEventService INSTANCE = new WVEventService();
    private final CopyOnWriteArrayList<WVEventListener> listeners = new CopyOnWriteArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public void addEventListener(WVEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(WVEventListener listener) {
        listeners.remove(listener);
    }

    public WVEventResult onEvent(int eventId, WVEventContext context, Object... args) {
        for (WVEventListener listener : listeners) {
            WVEventResult result = listener.onEvent(eventId, context, args);
            if (result != null && result.isSuccess) {
                return result;
            }
        }
        return new WVEventResult(false);
    }
}
