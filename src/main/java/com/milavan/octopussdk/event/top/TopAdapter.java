/*
 * Adapter for request reporting messages; the constructor hands the context to the base class and
 * init does nothing.
 */
package com.milavan.octopussdk.event.top;

import android.content.Context;

import com.milavan.octopussdk.event.AbsAdapter;

/**
 * TopRequest 上报消息适配器
 */
public class TopAdapter extends AbsAdapter {

    public TopAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {

    }

    public void setTopMessage() {

    }


}
