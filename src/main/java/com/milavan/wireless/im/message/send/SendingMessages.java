/*
 * Holds the local unique keys of messages whose send is in progress, in one process-wide instance;
 * every method synchronizes on that instance.
 */
package com.milavan.wireless.im.message.send;

import java.util.HashSet;
import java.util.Set;

public class SendingMessages {
    private Set<String> sendingMsgId;

    private SendingMessages() {
        sendingMsgId = new HashSet<>();
    }

    /**
     * The holder class creates the instance when it is first loaded, on the first call here.
     */
    public static SendingMessages getInstance(){
        return ClassHolder.instance;
    }

    /**
     * Adding a key already present leaves the set unchanged.
     */
    public synchronized void putSendingMsg(String key){
        sendingMsgId.add(key);
    }

    public synchronized boolean isMsgSending(String key){
        return sendingMsgId.contains(key);
    }

    public synchronized void deleteSendingMsg(String key){
        sendingMsgId.remove(key);
    }

    public synchronized void clear(){
        sendingMsgId.clear();
    }

    static class ClassHolder{
        static SendingMessages instance = new SendingMessages();
    }
}
