/*
 * Hooks told about puts, gets and removals, which then name the next key to remove.
 */
package com.milavan.umbra.cache.factory;

public interface ILimitedFactory<Key, Val> {
    void onPut(Key key, Val value);

    void onGet(Key key, Val value);

    void onRemove(Key key, Val value);

    Key onCheckRemoveKey();
}
