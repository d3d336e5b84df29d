/* Stand-in for the WindVane event service: one listener of web view events. */
package android.taobao.windvane.service;

public interface WVEventListener {
    WVEventResult onEvent(int eventId, WVEventContext context, Object... args);
}
