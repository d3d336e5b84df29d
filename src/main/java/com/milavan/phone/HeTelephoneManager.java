package com.milavan.phone;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.milavan.minisdk.MiniConfig;
import com.milavan.pigeon.Broadcast;
import com.milavan.pigeon.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells pages about the phone's call state: once notifyRinging(channel) is called, every change
 * of the state (ringing, offhook, idle) is posted on that message channel as
 * {name: channel, data: state}.
 */
public class HeTelephoneManager {

    private static final HeTelephoneManager INSTANCE = new HeTelephoneManager();

    private final Set<String> mChannels = new HashSet<>();
    private BroadcastReceiver mReceiver;

    public static HeTelephoneManager getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyRinging(String channelName) {
        if (channelName == null) {
            return;
        }
        mChannels.add(channelName);
        if (mReceiver != null) {
            return;
        }
        Application app = MiniConfig.getInstance().getApplication();
        if (app == null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String[] channels;
                synchronized (HeTelephoneManager.this) {
                    channels = mChannels.toArray(new String[0]);
                }
                for (String channel : channels) {
                    Message message = new Message();
                    message.name = channel;
                    message.data = state;
                    Broadcast.getInstance().getChannel(channel).postMessage(message);
                }
            }
        };
        app.registerReceiver(mReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }
}
