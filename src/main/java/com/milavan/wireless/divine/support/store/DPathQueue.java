/*
 * Process-wide queue of DPath objects guarded by the instance lock. addDPath appends at the tail,
 * pop takes the oldest item from the head and popHeader takes the newest from the tail. Both pop
 * methods return null when the queue is empty.
 */
package com.milavan.wireless.divine.support.store;

import com.milavan.wireless.divine.model.DPath;

import java.util.LinkedList;

public class DPathQueue {
    private static DPathQueue instance = new DPathQueue();
    private LinkedList<DPath> linkedList;

    public static final DPathQueue instance(){
        return instance;
    }

    private DPathQueue(){
        linkedList = new LinkedList<>();
    }

    public synchronized DPath pop(){
        if(linkedList.isEmpty()){
            return null;
        }
        return linkedList.removeFirst();
    }

    public synchronized DPath popHeader(){
        if(linkedList.isEmpty()){
            return null;
        }
        return linkedList.removeLast();
    }

    public synchronized void addDPath(DPath dPath){
        linkedList.addLast(dPath);
    }

    /**
     * Removes only the first element equal to dPath.
     */
    public synchronized void remove(DPath dPath){
        linkedList.remove(dPath);
    }

}
