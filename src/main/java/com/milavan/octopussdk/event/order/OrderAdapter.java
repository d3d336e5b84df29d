/*
 * Event adapter whose init does nothing and which adds no behaviour of its own.
 */
package com.milavan.octopussdk.event.order;

import android.content.Context;

import com.milavan.octopussdk.event.AbsAdapter;

public class OrderAdapter extends AbsAdapter {

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {

    }

}
