/*
 * Exception handler that keeps the base handling and then logs one compact line for each TOP
 * error.
 */
package com.milavan.sdk.user.api;

import android.content.Context;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.top.ExceptionHandler;
import com.milavan.sdk.top.TopException;

public class TopExceptionHanlder extends ExceptionHandler {

    private static final String TAG = "TopExceptionHanlder";


    public TopExceptionHanlder(Context context) {
        super(context);
    }

    public TopExceptionHanlder(Context context, boolean showToast) {
        super(context, showToast);
    }

    @Override
    protected void onTopException(TopException e) {
        e.printStackTrace();
        super.onTopException(e);
        if (e.topError != null) {
            // A sub-code and sub-message replace the code and message when present. For example,
            // code 7 with sub_code null and sub_msg "bad" logs "7:bad".
            String subCode = "" + e.topError.code;
            if (e.topError.sub_code != null) {
                subCode = e.topError.sub_code;
            }
            String msg;
            if (e.topError.sub_msg != null) {
                msg = e.topError.sub_msg;
            } else {
                msg = e.topError.msg;
            }

            CNLog.e(TAG, subCode + ":" + msg);
        } else {
            // Without a parsed error, the whole exception text is logged.
            CNLog.e(TAG, e.toString());
        }
    }
}
