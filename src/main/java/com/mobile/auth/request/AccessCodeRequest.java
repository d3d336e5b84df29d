/*
 * Runs one access-code request against a local timeout and delivers exactly one outcome per call
 * to the listener. Whichever comes first, the network response or the timer, delivers that
 * outcome. startRequest installs a fresh AuthCallback, arms a one-thread scheduled executor, then
 * calls requestAccessCode, which generates a request id and registers a RequestCallback. Both the
 * response handler and the timeout task lock this instance and act only while the callback field
 * is non-null, then null it so the other side does nothing. On a success code the response's data
 * field is decrypted with the request id, URL-decoded and parsed for accessCode.
 */
package com.mobile.auth.request;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.common.EventReporter;
import com.mobile.auth.common.SdkLogger;
import com.mobile.auth.crypto.CryptoUtils;
import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.listener.AuthResultListener;
import com.mobile.auth.network.RequestCallback;
import com.mobile.auth.network.RequestManager;

import java.net.URLDecoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * AccessCode请求
 */
public class AccessCodeRequest {

    /**
     * The pending callback; null once a response or the timeout has been delivered. Each
     * startRequest replaces it.
     */
    private AuthCallback callback;
    /**
     * Holds only the current timeout task; cancelTimeout shuts it down and nulls it, so a second
     * call does nothing.
     */
    private ScheduledExecutorService timeoutExecutor;
    /**
     * Overwritten by every request, which is why the response handler uses its own captured copy.
     */
    private String requestId;

    /**
     * Called from startRequest before arming a new timer, and from both the response handler and
     * the timeout task while they hold the lock.
     */
    private void cancelTimeout() {
        try {
            if (timeoutExecutor != null) {
                timeoutExecutor.shutdownNow();
                timeoutExecutor = null;
            }
        } catch (Exception e) {
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e2) {
                ExceptionProcessor.processException(e2);
            }
        }
    }

    /**
     * timeOut goes to the network layer and is separate from the timer length that startRequest
     * schedules.
     */
    private void requestAccessCode(final Context context, int timeOut) {
        try {
            EventReporter.report(context, "1002", "");
            requestId = CryptoUtils.generateRequestId();//请求ID
            // These copies tie the response to this call: a later startRequest may overwrite both
            // fields before it arrives.
            final String currentRequestId = requestId;
            final AuthCallback currentCallback = callback;
            RequestManager.getInstance().requestAccessCode(context, timeOut, requestId, new RequestCallback() {
                @Override
                public void onResult(int resultCode, String message) {
                    try {
                        synchronized (AccessCodeRequest.this) {
                            // Drops the response if the timeout already fired, which leaves the
                            // field null. It also drops it if a newer startRequest replaced the
                            // callback. Example: call A, then call B before A answers; A's
                            // response sees a different callback, returns, and B stays pending.
                            if (callback == null || callback != currentCallback) {
                                return;
                            }
                            // The outcome is being delivered now, so the timer is stopped; even if
                            // it still ran, it would find the field null below.
                            cancelTimeout();
                            // Only this result code is treated as a JSON body; any other goes to
                            // onError with the message, or a default text when the message is
                            // empty.
                            if (resultCode == 1) {
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    // optString yields an empty string for absent keys, so a body
                                    // without code takes the failure branch.
                                    String code = jsonObject.optString("code");//返回码
                                    String msg = jsonObject.optString("msg");//返回信息
                                    String data = jsonObject.optString("data");//数据
                                    //成功
                                    if ("0".equals(code)) {
                                        // The data field is decrypted with the requestId generated
                                        // for this call, captured when the request was sent.
                                        data = CryptoUtils.decrypt(data, currentRequestId);
                                        data = URLDecoder.decode(data, "UTF-8");//取accessCode
                                        jsonObject = new JSONObject(data);
                                        String accessCode = jsonObject.optString("accessCode");
                                        EventReporter.report(context, "1003", accessCode);
                                        // The listener receives the whole decoded JSON string, not
                                        // only the extracted accessCode.
                                        callback.onSuccess(msg, data);
                                    } else {//失败
                                        EventReporter.report(context, "1004", "");
                                        callback.onFailure(msg, data);
                                    }
                                } catch (Exception e) {
                                    // A body that is not JSON, or data that fails to decrypt,
                                    // decode or parse, ends here with the raw message quoted.
                                    callback.onError("PC数据解析异常(" + message + ")");
                                }
                            } else {
                                callback.onError(TextUtils.isEmpty(message) ? "网络请求失败" : message);
                            }
                            // Cleared so a late timeout or repeated response for this call is
                            // ignored.
                            callback = null;
                        }
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e2) {
                            ExceptionProcessor.processException(e2);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e2) {
                ExceptionProcessor.processException(e2);
            }
        }
    }

    /**
     * 发起请求
     */
    public void startRequest(final Context context, int timeOutInMills, int timeOut, AuthResultListener callback) {
        try {
            // A new callback replaces any earlier one, so a response for a previous call is
            // ignored and only this call's response reaches the listener set here.
            this.callback = new AuthCallback();
            this.callback.setListener(callback);
            try {
                // Stops a previous call's timer first; otherwise it would fire against the
                // callback just installed for this call.
                cancelTimeout();
                timeoutExecutor = Executors.newScheduledThreadPool(1);
                timeoutExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (AccessCodeRequest.this) {
                                // A null field means the response was already delivered, so the
                                // timer does nothing.
                                if (AccessCodeRequest.this.callback != null) {
                                    EventReporter.report(context, "1005", "");
                                    AccessCodeRequest.this.callback.onError("请求超时");
                                    AccessCodeRequest.this.callback = null;
                                    // The task shuts down its own executor; nothing else is
                                    // scheduled on it.
                                    cancelTimeout();
                                }
                            }
                        } catch (Throwable e) {
                            try {
                                ExceptionProcessor.processException(e);
                            } catch (Throwable e2) {
                                ExceptionProcessor.processException(e2);
                            }
                        }
                    }
                }, timeOutInMills, TimeUnit.MILLISECONDS);
                // The timer is armed before sending, so the timeout counts from before the request
                // starts.
                requestAccessCode(context, timeOut);
            } catch (Exception e) {
                // If creating or scheduling the timer throws, the request is never sent, and the
                // listener gets no outcome.
                SdkLogger.logError(e.getMessage());
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e2) {
                ExceptionProcessor.processException(e2);
            }
        }
    }
}
