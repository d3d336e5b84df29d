/*
 * Routes debug-console events to a web view and queues them until it is ready. The singleton
 * tracks the last registered container and the wrapper of the last created WindVane or Weex v2
 * fragment. sendEvent serializes each event as JSON with tab and data, then either queues it or
 * flushes the queue and fires the new event, so events arrive in the order they were sent.
 */
package com.android.hxcontainer.vconsole;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerFragment;
import com.android.hxcontainer.container.windvane.HxWVContainerFragment;
import com.android.hxcontainer.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class VConsoleHelper {

    private VConsoleWebviewWrapper vConsoleWebviewWrapper;
    private IContainer lastContainer;
    /**
     * FIFO queue of serialized events waiting for a ready web view.
     */
    private LinkedList<String> cacheEventList = new LinkedList<>();

    public static final String TAB_Performance = "Performance";
    public static final String TAB_Mtop = "Mtop";
    public static final String TAB_CONSOLE = "Console";

    private static volatile VConsoleHelper instance = new VConsoleHelper();

    public static VConsoleHelper getInstance() {
        return instance;
    }

    public void onContainerRegistered(IContainer container) {
        // Re-registering the same container keeps its queued events, while a different one
        // discards them. Null is ignored.
        if (container != null && container != lastContainer) {
            cacheEventList.clear();
            lastContainer = container;
            Log.i("VConsoleHelper", "clear cache");
        }
    }

    public void onContainerUnregistered(IContainer container) {
        // Only the tracked container clears the state, so unregistering any other container leaves
        // the wrapper in place.
        if (lastContainer == container) {
            lastContainer = null;
            vConsoleWebviewWrapper = null;
        }
    }

    public void onContainerCreated(IContainer container) {
        // Other container types leave the previous wrapper unchanged.
        if (container instanceof HxWVContainerFragment) {
            vConsoleWebviewWrapper = ((HxWVContainerFragment) container).getVConsoleWebview();
        } else if (container instanceof HxWeexV2ContainerFragment) {
            vConsoleWebviewWrapper = ((HxWeexV2ContainerFragment) container).getVConsoleWebview();
        }
    }

    public void sendEvent(String tab, Map<String, Object> data) {
        try {
            JSONObject eventObject = new JSONObject();
            eventObject.put("tab", tab);
            eventObject.put("data", data);

            String eventString = eventObject.toJSONString();
            // Events are queued while the wrapper or its web view is missing, or before
            // setReady(true) is called.
            if (vConsoleWebviewWrapper == null || vConsoleWebviewWrapper.getWvWebView() == null || !vConsoleWebviewWrapper.isReady()) {
                cacheEventList.add(eventString);
                Log.i("VConsoleHelper", "add cache: " + eventString);
                return;
            }

            // The queue is flushed first so that older events reach the console before this one.
            forceUploadCache();
            vConsoleWebviewWrapper.getWvWebView().fireEvent("vconsoleSendMsg", eventString);
            Log.i("VConsoleHelper", "sendEvent: " + eventString);
        } catch (Throwable throwable) {
            // Any failure, including during serialization, is swallowed after printing, and that
            // event is neither queued nor sent.
            throwable.printStackTrace();
        }
    }

    /**
     * Checks only that a wrapper exists, not readiness. If firing throws, the current event and
     * all later ones stay queued.
     */
    public void forceUploadCache() {
        try {
            if (cacheEventList.size() > 0 && vConsoleWebviewWrapper != null) {
                Iterator<String> iterator = cacheEventList.iterator();
                while (iterator.hasNext()) {
                    String event = iterator.next();
                    if (!TextUtils.isEmpty(event)) {
                        vConsoleWebviewWrapper.getWvWebView().fireEvent("vconsoleSendMsg", event);
                        Log.i("VConsoleHelper", "upload cache: " + event);
                    }
                    // Each entry is removed only after it is fired; empty strings are dropped
                    // without being sent.
                    iterator.remove();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
