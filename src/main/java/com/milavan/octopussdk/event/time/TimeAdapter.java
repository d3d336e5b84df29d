package com.milavan.octopussdk.event.time;

import android.content.Context;

import com.milavan.octopussdk.event.AbsAdapter;

/**
 * Observable of time ticks; observers get a TimeMessage.
 */
public class TimeAdapter extends AbsAdapter {

    public TimeAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {

    }
}
