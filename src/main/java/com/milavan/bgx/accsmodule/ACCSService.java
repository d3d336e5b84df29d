package com.milavan.bgx.accsmodule;

import android.util.Log;

import java.util.Arrays;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.taobao.accs.base.TaoBaseService;

/**
 * Receives ACCS service callbacks. onData decodes the payload as UTF-8 only to log it, then hands
 * the raw bytes and user id to two push managers; the bind, unbind, send and response callbacks
 * only log their arguments. Nothing is dispatched when data is null.
 */
public class ACCSService extends TaoBaseService {
    private static final String TAG = "ACCSService";
    
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        if (data != null) {
            // Decoding serves the log line alone; any failure is caught and printed so dispatch
            // below still runs.
            try {
                String string = new String(data, "UTF-8");
                CNLog.i(TAG, "ACCS -------> serviceId:" + serviceId + " , userId:" + userId
                        + " , dataId: " + dataId + ", data len: " + data.length + " ,info: " + extraInfo
                        + " ,msg: " + string);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            // The raw bytes, not the decoded string, go to both managers, this module's first and
            // then the SDK's, with the same user id.
            ACCSPushManager.getInstance().dispatchMessage(data, userId);
            // The screens and the log upload listen on the SDK's push manager.
            com.milavan.sdk.user.push.ACCSPushManager.dispatchMessage(data, userId);
        }
    }
    
    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,userId: " + errorCode + " ,errorCode: " + errorCode
                + " ,info: " + extraInfo);
        
    }
    
    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode
                + " ,info: " + extraInfo);
    }
    
    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode
                + " ,info: " + extraInfo);
    }
    
    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
        // Arrays.toString prints the bytes of the response, and it prints "null" when there is
        // no response.
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,dataId: " + dataId
                + " ,errorCode: " + errorCode + " ,response: " + Arrays.toString(response)
                + " ,info: " + extraInfo);
    }
}
