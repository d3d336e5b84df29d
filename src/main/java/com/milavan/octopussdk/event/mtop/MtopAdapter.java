/*
 * Relays the result of a named call to observers: each setMessage call wraps method, success flag
 * and JSON body in an MtopMessage and notifies at once.
 */
package com.milavan.octopussdk.event.mtop;

import android.content.Context;

import com.milavan.octopussdk.event.AbsAdapter;

import org.json.JSONObject;

public class MtopAdapter extends AbsAdapter {

    public MtopAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {

    }

    public void setMessage(String method, boolean success, JSONObject jo){
        setMessage(new MtopMessage(method,success,jo));
        notifyObserver();
    }
}
