/*
 * Surfaces network failures as long toasts: for each TopMessage from TopAdapter it shows the HTTP
 * message when the request failed at the HTTP level, or the response's status_message when HTTP
 * succeeded but is_success is false.
 */
package com.milavan.octopussdk.logicevent.network;

import android.content.Context;
import android.widget.Toast;

import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.top.TopAdapter;
import com.milavan.octopussdk.event.top.TopMessage;
import com.milavan.octopussdk.event.top.TopResponse;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.observer.Observable;

public class NetworkAdapter extends AbsLogicAdapter<TopMessage> {
    public NetworkAdapter(Context context) {
        super(context);
    }


    @Override
    public void init() {
        Observable networkAdapter = EventManager.getInstance().getObservable(TopAdapter.class);
        if (networkAdapter != null) {
            networkAdapter.registerObserver(this);
        }
    }

    @Override
    public void update(TopMessage message) {
        if (message.isHttpOk()) {
            message.getMethod();
            TopResponse response = message.getResponse();
            // A successful HTTP result with no response body is ignored without any toast.
            if (response == null) return;

            if (!response.is_success) {
                Toast.makeText(mContext, response.status_message, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(mContext, message.getHttpMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
