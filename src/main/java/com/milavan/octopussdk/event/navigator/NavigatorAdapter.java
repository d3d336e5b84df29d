/*
 * Holds the navigator key most recently given to setKey. AppLifeCycleAdapter reads it to tag
 * "open" and "destroy" messages; it is null until setKey runs.
 */
package com.milavan.octopussdk.event.navigator;

import android.content.Context;

import com.milavan.octopussdk.event.AbsAdapter;

public class NavigatorAdapter extends AbsAdapter {

    private String mNavigatorKey;

    public NavigatorAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {

    }

    public void setKey(String key){
        mNavigatorKey = key;
    }
    public String getNavigatorKey() {
        return mNavigatorKey;
    }
}
