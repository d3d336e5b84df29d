package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the H5Event of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public class H5Event {
    /** Error codes of a bridge call; a reply carries the ordinal as its "error" value. */
    public enum Error {
        NONE, NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR, FORBIDDEN
    }

    private String action;
    private JSONObject param;
    private H5CoreNode target;
    private String type;
    private String id;
    private String eventSource;
    private boolean dispatcherOnWorkerThread;
    private boolean keepCallback;

    public H5Event() {
    }

    public H5Event(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5CoreNode getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getEventSource() {
        return eventSource;
    }

    public boolean isDispatcherOnWorkerThread() {
        return dispatcherOnWorkerThread;
    }

    public boolean isKeepCallback() {
        return keepCallback;
    }

    /** The page the call came from, or null when it came from another node. */
    public H5Page getH5page() {
        return target instanceof H5Page ? (H5Page) target : null;
    }

    /** The activity that shows the calling page, or null when there is none. */
    public Activity getActivity() {
        H5Page page = getH5page();
        if (page == null || page.getContext() == null) {
            return null;
        }
        Context context = page.getContext().getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public static class Builder {
        private final H5Event event = new H5Event();

        public Builder action(String action) {
            event.action = action;
            return this;
        }

        public Builder param(JSONObject param) {
            event.param = param;
            return this;
        }

        public Builder target(H5CoreNode target) {
            event.target = target;
            return this;
        }

        public Builder type(String type) {
            event.type = type;
            return this;
        }

        public Builder id(String id) {
            event.id = id;
            return this;
        }

        public Builder eventSource(String eventSource) {
            event.eventSource = eventSource;
            return this;
        }

        public Builder dispatcherOnWorkerThread(boolean onWorker) {
            event.dispatcherOnWorkerThread = onWorker;
            return this;
        }

        public Builder keepCallback(boolean keepCallback) {
            event.keepCallback = keepCallback;
            return this;
        }

        public H5Event build() {
            if (event.param == null) {
                event.param = new JSONObject();
            }
            return event;
        }
    }
}
