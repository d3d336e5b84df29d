/*
 * A lazily created singleton that keeps LifeCyclePoint objects behind weak references, so
 * registering one does not keep it alive. getLifeCyclePoint returns the live internal list, so
 * callers see and can alter the registrations. References that have been cleared are never removed
 * from the list.
 */
package com.milavan.hybridenginesdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class CNHBridEngineerInner {
    private static CNHBridEngineerInner instance;
    private List<WeakReference<LifeCyclePoint>> mLifeCyclePointList = new ArrayList<>();

    private CNHBridEngineerInner(){

    }

    public static CNHBridEngineerInner getInstance(){
        if(instance == null){
            instance = new CNHBridEngineerInner();
        }
        return instance;
    }

    public void registerLifeCyclePoint(LifeCyclePoint lifeCyclePoint){
        mLifeCyclePointList.add(new WeakReference<LifeCyclePoint>(lifeCyclePoint));
    }

    public List<WeakReference<LifeCyclePoint>> getLifeCyclePoint(){
        return mLifeCyclePointList;
    }

}
