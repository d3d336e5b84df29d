/*
 * Holds the listeners of one named channel and delivers each posted message to them on a
 * background thread. Listeners are registered either globally or under a Context. Removing a
 * global listener or a context unregisters the channel from Broadcast once both collections are
 * empty. Registration and removal lock the channel, and delivery copies both collections under
 * that lock, so listeners can change while a message is being delivered.
 */
package com.milavan.pigeon;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BroadcastChannel {
    public String name;

    /**
     * Listeners registered without a context; each entry is called once per message, so a listener
     * added twice runs twice.
     */
    private ArrayList<OnMessageListener> onMessageListeners=new ArrayList<>();
    /**
     * Listeners grouped by the context they were registered under, so removeMessage(Context) can
     * drop a whole group at once.
     */
    private HashMap<Context,List<OnMessageListener>> onMessageListenerHashMap=new HashMap<>();

    /**
     * A single thread runs the tasks in submission order, so messages on one channel reach
     * listeners in the order they were posted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public BroadcastChannel(String name){

        this.name=name;
    }

    /**
     * Null messages are dropped. Delivery is asynchronous: this returns before any listener has
     * run.
     */
    public void postMessage(final Message message){
        if(message==null){
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final List<OnMessageListener> listeners;
                final Map<Context,List<OnMessageListener>> listenerMap=new HashMap<>();
                // Snapshots are taken under the lock and listeners run outside it, so a listener
                // may register or remove listeners; such changes affect only later messages.
                synchronized (BroadcastChannel.this){
                    listeners=new ArrayList<>(onMessageListeners);
                    for (Map.Entry<Context,List<OnMessageListener>> entry:onMessageListenerHashMap.entrySet()){
                        listenerMap.put(entry.getKey(),new ArrayList<>(entry.getValue()));
                    }
                }
                // Global listeners run first, then each context's listeners, with contexts in
                // hash-map order.
                for(OnMessageListener onMessageListener:listeners){
                    // An exception in one listener is printed and does not stop delivery to the
                    // rest.
                    try {
                        onMessageListener.onMessage(message);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                for (Iterator<Map.Entry<Context,List<OnMessageListener>>> it = listenerMap.entrySet().iterator(); it.hasNext();){
                    Map.Entry<Context,List<OnMessageListener>> item = it.next();
                    List<OnMessageListener> onMessageListenerList=item.getValue();
                    for (OnMessageListener onMessageListener:onMessageListenerList) {
                        try {
                            onMessageListener.onMessage(message);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    public void onMessage(final OnMessageListener onMessageListener){
        onMessage(null,onMessageListener);
    }
    /**
     * A null context registers the listener globally. Otherwise contexts are matched by identity
     * (==), not equals, and a new context gets its own list.
     */
    public synchronized void onMessage(final Context context,final OnMessageListener onMessageListener){
        if(onMessageListener==null){
            return;
        }
        if(context==null){
            onMessageListeners.add(onMessageListener);
        }else{
            for (Iterator<Map.Entry<Context,List<OnMessageListener>>> it = onMessageListenerHashMap.entrySet().iterator(); it.hasNext();){
                Map.Entry<Context,List<OnMessageListener>> item = it.next();
                Context item_context=item.getKey();
                if(item_context==null){
                    it.remove();
                }
                if(item_context==context){
                    List<OnMessageListener> onMessageListenerList=item.getValue();
                    if(onMessageListenerList==null){
                        onMessageListenerList=new ArrayList<>();
                    }
                    onMessageListenerList.add(onMessageListener);
                    // Writing the list back stores it when it was newly created for an entry that
                    // held null.
                    onMessageListenerHashMap.put(item_context,onMessageListenerList);
                    return;
                }
            }
            List<OnMessageListener> onMessageListenerList=new ArrayList<>();
            onMessageListenerList.add(onMessageListener);
            onMessageListenerHashMap.put(context,onMessageListenerList);
        }
    }


    /**
     * Only the first matching global listener is removed; listeners registered under a context are
     * untouched.
     */
    public synchronized void removeMessage(OnMessageListener onMessageListener){
        onMessageListeners.remove(onMessageListener);
        // Once removed from the registry, a later getChannel with this name creates a new channel,
        // and holders of this instance no longer share listeners with it.
        if(onMessageListeners.size()<=0&&onMessageListenerHashMap.size()<=0){
            //清空
            Broadcast.getInstance().removeChannel(this.name);
        }
    }

    public synchronized void removeMessage(Context context){
        // All listeners registered under this context are dropped together.
        onMessageListenerHashMap.remove(context);
        if(onMessageListeners.size()<=0&&onMessageListenerHashMap.size()<=0){
            //清空
            Broadcast.getInstance().removeChannel(this.name);
        }
    }

    /**
     * Unlike the removeMessage methods, this unregisters the channel regardless of what was
     * registered.
     */
    public synchronized void clear(){
        //清空
        onMessageListeners.clear();
        onMessageListenerHashMap.clear();
        Broadcast.getInstance().removeChannel(this.name);
    }

}
