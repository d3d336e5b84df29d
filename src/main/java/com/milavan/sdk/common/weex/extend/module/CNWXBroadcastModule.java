/*
 * Lets Weex pages exchange JSON messages over named in-process channels, and send Android local
 * broadcasts. A static map shared by every module instance holds one MessageChannel per name.
 * onMessage registers a kept-alive JS callback tagged with a weak reference to its Weex instance,
 * and postMessage fans a message out to every callback on the channel. close removes this
 * instance's callbacks and those whose instance has been collected. When the activity is
 * destroyed, every channel is closed for this instance, and channels left with no callbacks are
 * removed from the map.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * broadcast module.
 */

public class CNWXBroadcastModule extends WXModule {
    /**
     * Static, so channels outlive any single page and are shared by all instances, keyed by
     * channel name. Only createChannel takes a lock, and it locks on the module instance; the
     * other methods read and write the map without locking.
     */
    private final static Map<String, MessageChannel> messageTokenChannels = new HashMap<>();
    /**
     * Listener contract: onMessage receives the posted data, and getWXSDKInstance lets close find
     * which page owns the listener, returning null once that page has been collected.
     */
    private interface MessageCallback{
        void onMessage(Object data);
        WXSDKInstance getWXSDKInstance();
    }
    /**
     * create a new channel.
     * @param channelName
     * @param callback
     */
    @JSMethod
    public void createChannel(String channelName, JSCallback callback){
        // Each early failure reports success false with an error text through the callback, if one
        // is given, and returns without touching the map.
        if(TextUtils.isEmpty(channelName)){
            CNWXResponse response = new CNWXResponse();
            response.success = false;
            response.error = "channel name is empty";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(response));
            }
            return;
        }
        if(mWXSDKInstance == null || mWXSDKInstance.getUIContext() == null){
            CNWXResponse response = new CNWXResponse();
            response.success = false;
            response.error = "create channel failed";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(response));
            }
        }else{
            synchronized (this) {
                // An existing channel is kept together with its listeners, so calling this again
                // for the same name changes nothing and still reports success.
                if(messageTokenChannels.get(channelName) == null){
                    MessageChannel messageChannel = new MessageChannel();
                    messageTokenChannels.put(channelName, messageChannel);
                }
                CNWXResponse response = new CNWXResponse();
                response.success = true;
                if(callback != null){
                    callback.invoke(WeexManager.getResponseMap(response));
                }
            }
        }
    }

    /**
     * add a callback to the channel.
     * @param channelName
     * @param callback
     */
    @JSMethod
    public void onMessage(String channelName, JSCallback callback) {
        // onMessage creates a missing channel itself, so listening does not require createChannel
        // first. Every call adds another listener, so registering twice on one name makes the JS
        // callback fire twice for each message.
        if (TextUtils.isEmpty(channelName)) {
            CNWXResponse response = new CNWXResponse();
            response.success = false;
            response.error = "channel name is empty";
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(response));
            }
            return;
        }
        MessageChannel messageChannel = messageTokenChannels.get(channelName);
        if(messageChannel == null){
            messageChannel = new MessageChannel();
            messageTokenChannels.put(channelName, messageChannel);
        }
        messageChannel.addCallback(new MessageCallback() {
            // A weak reference keeps a registered listener from holding a destroyed page in
            // memory; close treats a cleared reference as a stale listener.
            private final WeakReference<WXSDKInstance> instanceWeakReference = new WeakReference<>(mWXSDKInstance);
            @Override
            public WXSDKInstance getWXSDKInstance() {
                return instanceWeakReference.get();
            }

            @Override
            public void onMessage(Object data) {
                if (callback != null) {
                    try {
                        CNWXResponse response = new CNWXResponse();
                        response.success = true;
                        // The cast lets only a JSONObject or null through. Any other value throws
                        // inside this try and is printed, and the remaining listeners on the
                        // channel still run.
                        response.data = (JSONObject) data;
                        // invokeAndKeepAlive keeps the JS callback usable for later messages,
                        // whereas a plain invoke is for a single reply.
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * post message to the channel.
     * @param channelName
     * @param message
     * @param callback
     */
    @JSMethod
    public void postMessage(String channelName, JSONObject message, JSCallback callback){
        if(TextUtils.isEmpty(channelName)){
            CNWXResponse response = new CNWXResponse();
            response.success = false;
            response.error = "channel name is empty";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(response));
            }
            return;
        }
        // Unlike onMessage, posting does not create a missing channel; it fails with "channel not
        // exist" instead.
        MessageChannel messageChannel = messageTokenChannels.get(channelName);
        if(messageChannel == null){
            CNWXResponse response = new CNWXResponse();
            response.success = false;
            response.error = "channel not exist";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(response));
            }
            return;
        }
        // Delivery is synchronous on the calling thread, and success is reported after all
        // listeners have run, even when the channel has no listeners.
        messageChannel.postMessage(message);
        CNWXResponse response = new CNWXResponse();
        response.success = true;
        if(callback != null){
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    /**
     * post broadcast message.
     * @param actionName
     * @param message
     * @param callback
     */
    @JSMethod
    public void postNativeMessage(String actionName, String message, JSCallback callback){
        CNWXResponse response = new CNWXResponse();
        if(TextUtils.isEmpty(actionName)){
            response.success = false;
            response.error = "action name is empty";
            if(callback != null){
                callback.invoke(WeexManager.getResponseMap(response));
            }
            return;
        }
        // The action is actionName, and the text travels under the "message" extra. Only receivers
        // registered with LocalBroadcastManager in this process for that action receive it.
        Intent intent = new Intent(actionName);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(intent);
        response.success = true;
        if(callback != null){
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    /**
     * close the channel.
     * @param channelName
     */
    @JSMethod
    public void close(String channelName){
        // close detaches only this page's listeners and those whose page was collected. Other
        // pages' listeners stay, and the channel stays in the map even when its list ends up
        // empty.
        if(TextUtils.isEmpty(channelName)){
            return;
        }
        MessageChannel messageChannel = messageTokenChannels.get(channelName);
        if(messageChannel != null){
            Iterator<MessageCallback> messageCallbackIterator = messageChannel.getCallbackList().iterator();
            if(messageCallbackIterator == null) {
                return;
            }
            while(messageCallbackIterator.hasNext()){
                MessageCallback messageCallback = messageCallbackIterator.next();
                if(messageCallback.getWXSDKInstance() == null || messageCallback.getWXSDKInstance() == mWXSDKInstance){
                    // Removing through the iterator avoids a ConcurrentModificationException on
                    // the list being walked.
                    messageCallbackIterator.remove();
                }
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        // close only edits a channel's list and never the map, so walking the map while calling it
        // is allowed. Emptied channels are then removed through the map's own iterator, and a
        // channel that other pages still listen to survives.
        super.onActivityDestroy();
        try {
            Set<Map.Entry<String, MessageChannel>> entrySet = messageTokenChannels.entrySet();
            if (entrySet == null) {
                return;
            }
            Iterator<Map.Entry<String, MessageChannel>> iterator = entrySet.iterator();
            if (iterator == null) {
                return;
            }
            while(iterator.hasNext()){
                Map.Entry<String, MessageChannel> entry = iterator.next();
                close(entry.getKey());
                if(entry.getValue() != null && entry.getValue().getCallbackList().isEmpty()){
                    iterator.remove();
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    /**
     * Keeps listeners in registration order, and postMessage calls them in that order.
     * getCallbackList returns the live list itself, which lets close remove entries through its
     * iterator.
     */
    private static class MessageChannel{
        private final List<MessageCallback> callbackList = new ArrayList<>();

        public void addCallback(MessageCallback callback){
            callbackList.add(callback);
        }

        public void removeCallback(MessageCallback callback){
            callbackList.remove(callback);
        }

        public void postMessage(Object data){
            for(MessageCallback callback : callbackList){
                callback.onMessage(data);
            }
        }

        public List<MessageCallback> getCallbackList() {
            return callbackList;
        }
    }
}
