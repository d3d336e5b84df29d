package com.milavan.pickview.listener;

/**
 * Interface definition for a callback to be invoked when a number item is selected.
 */
public interface OnItemSelectedListener {

    /**
     * Receives the index of the item that ended up selected.
     */
    void onItemSelected(int index);
}
