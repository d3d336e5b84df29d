/*
 * Handles incoming push payloads as JSON and, when the message type matches the log-upload type,
 * starts UploadLogService for the named file. Any other type is only logged.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

public class UploadLogActionListener implements IACCSListener {

    private static final int PUSH_MESSAGE_TYPE_CN_LOG = 3000;

    private static final String TAG = UploadLogActionListener.class.getSimpleName();

    private final Context context;

    public UploadLogActionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onData(String data, String userId) throws Exception {
        Log.i(TAG, data);
        JSONObject msg = new JSONObject(data);
        // A missing or non-numeric messageType yields -1, which never matches, so such messages
        // are ignored.
        int type = msg.optInt("messageType", -1);
        if (type == PUSH_MESSAGE_TYPE_CN_LOG) {
            // getString throws a JSONException when fileName is missing; onData declares
            // Exception, so the error goes to the caller.
            String fileName = msg.getString("fileName");
            UploadLogService.startService(context, fileName);
        }
    }
}
