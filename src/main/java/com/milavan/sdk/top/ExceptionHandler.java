/*
 * Turns failures into a user-facing message kept in errorMsg and, unless showToast is false, shows
 * it as a long toast. handleException hands HttpException to the base handler, whose client,
 * network and server callbacks are overridden here. TopException goes to onTopException, and
 * anything else gets a generic message with the exception text. handleException returns this, so
 * the caller can chain getErrorMsg to read the message.
 */
package com.milavan.sdk.top;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.milavan.sdk.top.model.TopError;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.exception.ServerException;
import com.litesuits.http.exception.handler.HttpExceptionHandler;

/**
 * 统一异常处理
 */
public class ExceptionHandler extends HttpExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    /**
     * Defaults to true, and only the two-argument constructor can turn toasts off.
     */
    protected boolean showToast = true;
    protected Context context;
    /**
     * Holds the last message set by a handler. It stays null until one runs.
     */
    protected String errorMsg;

    public ExceptionHandler(Context context) {
        super();
        this.context = context;
    }

    public ExceptionHandler(Context context, boolean showToast) {
        super();
        this.context = context;
        this.showToast = showToast;
    }

    public ExceptionHandler handleException(Throwable e){
        if (e instanceof HttpException){
            super.handleException((HttpException) e);
        } else if(e instanceof TopException){
            onTopException((TopException)e);
        } else {
            // A null exception message still appends, so the text ends in "null".
            errorMsg = "操作失败,稍后重试: " + e.getMessage();
            if (showToast) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        }
        return this;
    }

    @Override
    protected void onClientException(HttpClientException e, ClientException clientException) {
        errorMsg = "请稍后重试";
        if (showToast) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onNetException(HttpNetException e, NetException netException) {
        errorMsg = "当前网络不可用，请检查网络设置";
        if (showToast) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onServerException(HttpServerException e, ServerException serverException, HttpStatus httpStatus) {
        errorMsg = "服务器正忙，请稍后再试";
        if (showToast) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    protected void onTopException(TopException e){
        if (null != e.topError) {
            Log.e(TAG, "TOP 异常:" + e.toString());
            TopError topError = e.topError;
            // Uses the more specific sub_msg and falls back to msg only when sub_msg is null.
            errorMsg = topError.sub_msg != null ? topError.sub_msg : topError.msg;
        }
        // Without a topError, an earlier message from this instance is kept. The default applies
        // only when errorMsg is still null.
        if (null == errorMsg) {
            errorMsg = "服务暂不可用，请稍后再试";
        }
        if (showToast) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
