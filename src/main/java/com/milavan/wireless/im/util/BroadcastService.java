package com.milavan.wireless.im.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.wireless.im.support.Broadcast;

import java.io.Serializable;
import java.util.Map;

/**
 * Sends the engine's notices as local broadcasts, each entry of the data map as an extra.
 */
public class BroadcastService implements Broadcast {

    private final Context context;

    public BroadcastService(Context context) {
        this.context = context;
    }

    @Override
    public void sendBroadcast(String action, Map<String, Serializable> data) {
        Intent intent = new Intent(action);
        if (data != null) {
            for (Map.Entry<String, Serializable> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
