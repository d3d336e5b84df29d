/*
 * Records keys in insertion order so that the oldest remaining key is the one proposed for
 * removal; gets do not change the order.
 */
package com.milavan.umbra.cache.factory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FIFOLimitedFactory<Key, Val> implements ILimitedFactory<Key, Val> {

    private final List<Key> mQueue = Collections.synchronizedList(new LinkedList<Key>());

    @Override
    public void onPut(Key key, Val value) {
        this.mQueue.add(key);
    }

    @Override
    public void onGet(Key key, Val value) {

    }

    @Override
    public void onRemove(Key key, Val value) {
        this.mQueue.remove(key);
    }

    @Override
    public Key onCheckRemoveKey() {
        // Returns the oldest key still queued, and throws IndexOutOfBoundsException when the queue
        // is empty.
        return this.mQueue.get(0);
    }
}
