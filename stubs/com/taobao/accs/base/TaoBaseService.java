package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push channel SDK's base service: the manifest-declared service that a push
 * service id is routed to. Subclasses get data, bind and send results through these callbacks.
 */
public abstract class TaoBaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    public void onConnected(ConnectInfo connectInfo) {
    }

    public void onDisconnected(ConnectInfo connectInfo) {
    }

    public void onAntiBrush(boolean isAntiBrush, ExtraInfo extraInfo) {
    }

    /** Extra data of one callback. */
    public static class ExtraInfo {
        public String connType;
        public String host;

        @Override
        public String toString() {
            return "ExtraInfo{connType=" + connType + ", host=" + host + "}";
        }
    }

    /** State of the connection to a push host. */
    public static class ConnectInfo {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public int errorCode;
        public String errordetail;
    }
}
