/*
 * Fans container lifecycle events out to every registered ILifeCycle listener. One eagerly created
 * instance holds a plain list of listeners, and each notify method walks that list in registration
 * order and calls the matching callback with its arguments unchanged. A listener receives only the
 * events raised after it is registered and before it is unregistered.
 */
package com.android.hxcontainer.lifecycle;

import android.os.Bundle;

import com.android.hxcontainer.container.IContainer;

import java.util.ArrayList;

public class HybridxLifeCycleManager {
    private static volatile HybridxLifeCycleManager instance = new HybridxLifeCycleManager();
    /**
     * Duplicates are kept, so a listener registered twice gets each event twice, and one remove
     * call takes out only its first occurrence.
     */
    private ArrayList<ILifeCycle> lifeCycleList = new ArrayList<>();

    public static HybridxLifeCycleManager getInstance() {
        return instance;
    }

    /**
     * A null listener is ignored, so the notify loops never see null entries.
     */
    public void registerLifeCycleListener(ILifeCycle lifeCycle) {
        if (lifeCycle != null)
            lifeCycleList.add(lifeCycle);
    }

    /**
     * Removes the first entry equal to the argument; null or unknown listeners change nothing.
     */
    public void unregisterContainer(ILifeCycle lifeCycle) {
        if (lifeCycle != null)
            lifeCycleList.remove(lifeCycle);
    }

    public void notifyOnCreate(IContainer container){
        // Callbacks run synchronously on the caller's thread, and an exception from one listener
        // stops delivery of that event to the listeners after it.
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onCreate(container);
        }
    }

    public void notifyOnAppear(IContainer container){
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onAppear(container);
        }
    }

    public void notifyOnDisappear(IContainer container){
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onDisappear(container);
        }
    }

    public void notifyOnDestroy(IContainer container){
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onDestroy(container);
        }
    }

    /**
     * The timestamp is passed through as given; this class does not compute or check it.
     */
    public void notifyOnRenderSuccess(IContainer container, long renderTimestamp){
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onRenderSuccess(container,renderTimestamp);
        }
    }

    /**
     * The parameter names differ from ILifeCycle's, but the values are passed positionally to
     * onRenderException.
     */
    public void notifyOnRenderException(IContainer container, String code, String msg){
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onRenderException(container,code,msg);
        }
    }

    public void notifyOnSaveInstanceState(IContainer container,Bundle outState){
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onSaveInstanceState(container,outState);
        }
    }

    public void notifyOnRestoreInstanceState(IContainer container,Bundle savedInstanceState){
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onRestoreInstanceState(container,savedInstanceState);
        }
    }

    public void notifyOnError(IContainer container, String errorCode, String errorMessage){
        for (ILifeCycle lifeCycle : lifeCycleList) {
            lifeCycle.onError(container,errorCode,errorMessage);
        }
    }

}
