/*
 * Keeps one process-wide registry of named message channels, so every caller asking for a name
 * shares one channel. getChannel returns the stored channel or creates and stores a new one. A
 * channel calls removeChannel on itself once it has no listeners left, and removeMessage drops one
 * context's listeners from every channel.
 */
package com.milavan.pigeon;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Broadcast {

    private static Broadcast instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static Broadcast getInstance(){
        if(instance==null){
            instance=new Broadcast();
        }
        return instance;
    }

    private HashMap<String, BroadcastChannel> broadcastChannelHashMap=new HashMap<>();

    public BroadcastChannel getChannel(String name){
        // Null or empty names are rejected with a RuntimeException instead of being used as a key.
        if(TextUtils.isEmpty(name))throw new RuntimeException("channel can not be null");
        BroadcastChannel broadcastChannel=null;
        if(broadcastChannelHashMap!=null){
            broadcastChannel=broadcastChannelHashMap.get(name);
        }
        if(broadcastChannel==null){
            // Later calls with this name return this same instance until the channel is removed.
            broadcastChannel=new BroadcastChannel(name);
            broadcastChannelHashMap.put(name,broadcastChannel);
        }
        return broadcastChannel;
    }

    public void removeChannel(String name){
        broadcastChannelHashMap.remove(name);
    }

    public void removeMessage(Context context){
        // Every channel is cleared for this context. The loop walks a copy of the map, because a
        // channel left without listeners removes itself from it.
        for (Iterator<Map.Entry<String, BroadcastChannel>> it = new HashMap<>(broadcastChannelHashMap).entrySet().iterator(); it.hasNext();){
            Map.Entry<String, BroadcastChannel> item = it.next();
            item.getValue().removeMessage(context);
        }
    }
}
