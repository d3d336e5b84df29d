package com.milavan.wireless.sdk.tracker.node;

import android.app.Activity;

/**
 * A page shown or left: the activity and its page name (the activity's class name by default).
 */
public class NodePage extends Node {
    private final Activity activity;
    private String page;

    public NodePage(Activity activity) {
        this.activity = activity;
        this.page = activity == null ? null : activity.getClass().getSimpleName();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setPage(String page) {
        if (page != null) {
            this.page = page;
        }
    }

    public String getPage() {
        return page;
    }
}
