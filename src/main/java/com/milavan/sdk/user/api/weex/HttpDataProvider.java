/*
 * Runs one weex request through the workflow library and reports the outcome to a RequestListener
 * as a CNWXResponse. getResponse wraps the request in a CNWXRequestParam and chains its start
 * action with a success handler and an error handler. The success handler copies the returned
 * String into the response. The error handler fills the error text, and also the codes when the
 * failure is a TopException. Both handlers write to a response object captured for that single
 * call.
 */
package com.milavan.sdk.user.api.weex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;

import workflow.Cancelable;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class HttpDataProvider {

    private final static String TAG = "HttpDataProvider";

    /**
     * The latest call's response. Each call fills its own object, so a response from an earlier
     * call still in flight is not overwritten by a newer one.
     */
    private CNWXResponse response;


    /**
     * weex 通信请求
     */
    public void getResponse(Context context, CNWXRequest request, RequestListener listener) {

        // The handlers close over this local, not the field. A second getResponse call that
        // reassigns the field therefore cannot change what an earlier call hands its listener.
        final CNWXResponse response = this.response = new CNWXResponse();
        long startTime = System.currentTimeMillis();

        // The chain is built step by step with sub, ui, onError and cancelWhen, and is then
        // started by flow().
        Work.make()
                .sub(new CNWXRequestParam(request).startAction())
                .ui(new EndAction<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> s) {
                        // On success only success and data are set. message, error, code,
                        // errorCode and errorInfo stay null.
                        response.success = true;
                        response.data = s.data;
                        // The listener runs before the log line, so an exception thrown from
                        // onResponse skips the logging.
                        listener.onResponse(response);
                        long elapsed = (System.currentTimeMillis() - startTime);
                        Log.e(TAG, "return data = :" + response);

                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        response.success = false;
                        // Every Throwable gets a message from the shared exception handler. Errors
                        // other than TopException still carry text but leave code, errorCode and
                        // errorInfo null.
                        String errorMsg = ApiHandler.createExceptionHandler(context, false).handleException(e).getErrorMsg();
                        // message and error always hold the same text.
                        response.message = response.error = errorMsg;
                        if (e instanceof TopException) {
                            TopException topException = (TopException) e;
                            // prefer the sub code, fall back to the main error code
                            String code;
                            if (!TextUtils.isEmpty(topException.topError.sub_code)) {
                                code = topException.topError.sub_code;
                            } else {
                                // The main code is turned into a String by concatenation. For
                                // example, an empty sub code with main code 15 gives "15".
                                code = topException.topError.code + "";
                            }
                            response.errorCode = code;
                            response.code = code;
                            // errorInfo packs the same message and code into one object.
                            response.errorInfo = (new ErrorInfo(errorMsg, code));
                        }
                        // Reached for every failure, after all of its fields are set.
                        listener.onResponse(response);
                        if (response.errorInfo != null && response.errorInfo.code != null) {

                        }

                    }
                })
                .cancelWhen(new Cancelable() {
                    // Returns false on every check.
                    @Override
                    public boolean cancel() {
                        return false;
                    }
                })
                .flow();
    }



}
