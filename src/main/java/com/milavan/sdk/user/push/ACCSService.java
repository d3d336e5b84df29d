/*
 * Receives payloads for the yima service id, which ACCSPushManager's serviceMap routes to this
 * class. onData logs the payload size and calls ACCSPushManager.dispatchMessage, which decodes the
 * bytes and hands them to the registered listeners. The bind, unbind, send and response callbacks
 * only log.
 */
package com.milavan.sdk.user.push;

import com.milavan.sdk.common.util.Log;
import com.taobao.accs.base.TaoBaseService;

import java.util.Arrays;

public class ACCSService extends TaoBaseService {

    private static final String TAG = "ACCSService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        // A null payload is neither logged nor dispatched.
        if (bytes != null) {
            Log.i(TAG, "ACCS -------> serviceId:" + serviceId + " , userId:" + userId + " , dataId: " + dataId + ", data len: " + bytes.length + " ,info: " + extraInfo);
            ACCSPushManager.dispatchMessage(bytes, userId);
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,userId: " + errorCode + " ,errorCode: " + errorCode + " ,info: " + extraInfo);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + extraInfo);


    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + extraInfo);

    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {
        // Arrays.toString prints the bytes of the response, and it prints "null" when there is
        // no response.
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,dataId: " + dataId + " ,errorCode: " + errorCode + " ,response: " + Arrays.toString(bytes) + " ,info: " + extraInfo);
    }
}
