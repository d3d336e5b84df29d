/*
 * Turns a push payload in JSON into a PushOrderMessage and notifies observers with it.
 */
package com.milavan.octopussdk.event.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.octopussdk.event.AbsAdapter;

public class PushAdapter extends AbsAdapter {

    public PushAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {

    }

    /**
     * Empty bodies, a null parse result and parse exceptions all end the call without notifying;
     * exceptions are only printed, so a bad payload produces no message.
     */
    public void setPushMessage(String messageBody) {
        if (TextUtils.isEmpty(messageBody)) {
            return;
        }
        try {
            PushOrderMessage message = JSON.parseObject(messageBody, PushOrderMessage.class);
            if (message == null) {
                return;
            }
            setMessage(message);
            notifyObserver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
