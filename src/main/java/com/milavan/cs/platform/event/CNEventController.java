/*
 * Process-wide hub that routes string events to Weex JS callbacks. register files each callback
 * under its event id and, when one is given, under the container that registered it. send invokes
 * an event's callbacks: all of them in registration order or, if a container id is passed, only
 * the first one that container registered. A static initializer creates the single instance, and
 * init fills the interceptor list.
 */
package com.milavan.cs.platform.event;

import android.text.TextUtils;

import com.milavan.cs.platform.event.intercept.BackInterceptor;
import com.milavan.cs.platform.event.intercept.Interceptor;
import com.milavan.cs.platform.event.intercept.MtopInterceptor;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CNEventController {

    private static final String TAG = CNEventController.class.getSimpleName();
    private static CNEventController instance;

    /**
     * Event id to callbacks in registration order; the list is created on the first register for
     * that id.
     */
    private Map<String/*eventId*/,List<JSCallback>> mRegistryMap1;

    /**
     * Callback to its registering container; callbacks registered without one are skipped by
     * container-filtered sends.
     */
    private Map<JSCallback,String/*containerId*/> mRegistryMap2;

    private LinkedList<Interceptor> mInterceptorList;

    public CNEventController(){
        mRegistryMap1 = new HashMap<>();
        mRegistryMap2 = new HashMap<>();
        mInterceptorList = new LinkedList<>();
    }

    public static CNEventController getInstance(){
        return instance;
    }
    static {
        instance = new CNEventController();
    }

    /**
     * init interceptor
     */
    public void init(){
        // Each call appends new interceptor instances, so a second init leaves duplicates.
        initIntercepts();
    }

    private void initIntercepts(){
        mInterceptorList.add(new MtopInterceptor());
        mInterceptorList.add(new BackInterceptor());
    }

    public void addIntercept(Interceptor intercept){
        mInterceptorList.add(intercept);
    }

    /**
     * register a event
     * @param eventId event name
     * @param callback callback function
     */
    public void register(String containerId,String eventId, JSCallback callback){

        if(TextUtils.isEmpty(eventId) || callback == null){
            return;
        }

        if(mRegistryMap1.containsKey(eventId)){
            mRegistryMap1.get(eventId).add(callback);
        }else{
            List<JSCallback> callbackList = new ArrayList<>();
            callbackList.add(callback);
            mRegistryMap1.put(eventId,callbackList);
        }

        if(TextUtils.isEmpty(containerId)){
            return;
        }

        // A repeated callback is still appended to the event list again, and its container entry
        // is overwritten.
        if(mRegistryMap2.containsKey(callback)){
            CNEventLog.loge("register duplicate, why?");
        }

        mRegistryMap2.put(callback,containerId);
    }

    /**
     * unregister a event
     * @param eventId
     */
    public void unregister(String containerId,String eventId){

        if(mRegistryMap1.containsKey(eventId)){
            List<JSCallback> list = mRegistryMap1.get(eventId);
            if(list != null){
                list.size();
            }
        }
    }

    public void send(String contaienrId,String eventId, String data, JSCallback jsCallback){
        if(!mRegistryMap1.containsKey(eventId)){
            return;
        }

        List<JSCallback> callbackList = mRegistryMap1.get(eventId);

        // Example: A and C come from container "c1" and B from "c2", all on "back"; send with "c1"
        // runs only A, while an empty id runs A, B and C.
        if(!TextUtils.isEmpty(contaienrId)){
            // only the first callback registered by this container
            List<JSCallback> singleCallbackList = new ArrayList<>();
            for(JSCallback callback : callbackList){
                if(mRegistryMap2.containsKey(callback)){
                    if(contaienrId.equals(mRegistryMap2.get(callback))){
                        singleCallbackList.add(callback);
                        break;
                    }
                }
            }
            callbackList = singleCallbackList;
        }

        // invokeAndKeepAlive keeps the callback alive for later sends.
        for (JSCallback callback : callbackList){
            callback.invokeAndKeepAlive(data);
        }
    }
}
