package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the vendor push channel's receiver service (a push host, not rebuilt): each intent
 * that starts the service is a delivered message and goes to {@link #onMessage}.
 */
public abstract class TaobaoBaseIntentService extends IntentService {

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registerId);

    protected abstract void onUnregistered(Context context, String unRegisterId);
}
