/*
 * ExceptionHandler that prints the stack trace and runs the base handling for a TopException, then
 * logs a short line through CNLog.
 */
package com.milavan.sdk.user;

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
    protected void onTopException(TopException exception) {
        exception.printStackTrace();
        super.onTopException(exception);
        if (exception.topError != null) {
            // The sub code and sub message are preferred when non-null. For example, a null
            // sub_code with code 7 and msg "bad" logs "7:bad".
            String error = exception.topError.sub_code != null ? exception.topError.sub_code : "" + exception.topError.code;
            error += ":" + (exception.topError.sub_msg != null ? exception.topError.sub_msg : exception.topError.msg);
            CNLog.e(TAG, error);
        } else {
            CNLog.e(TAG, exception.toString());
        }
    }
}
