/*
 * Event handed to observers by AppLifeCycleAdapter, carrying a status string, the navigator key
 * and the activity it concerns; its fields have no setters.
 */
package com.milavan.octopussdk.event.lifecycle;

import android.app.Activity;

import com.milavan.octopussdk.observer.IMessage;

import java.lang.ref.WeakReference;

public class LifeCycleMessage implements IMessage {

    private String status;// open | start | foreground | destroy
    private String key;

    /**
     * Held weakly so the message does not keep the activity alive; get() may return null once the
     * activity is collected.
     */
    private WeakReference<Activity> activityWeakReference;

    public LifeCycleMessage(String LifeCycleMessage, String key, WeakReference<Activity> weakReference) {
        this.status = LifeCycleMessage;
        this.key = key;
        this.activityWeakReference = weakReference;
    }

    public String getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }

    public WeakReference<Activity> getActivityWeakReference() {
        return activityWeakReference;
    }
}
