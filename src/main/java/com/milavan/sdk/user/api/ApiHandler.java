/*
 * Static factories that tie request workflows to Android screens. They provide cancel checks based
 * on an Activity or Fragment lifecycle, and error handling that routes any Throwable through
 * TopExceptionHanlder and returns its message, with or without a toast.
 */
package com.milavan.sdk.user.api;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.milavan.sdk.top.ExceptionHandler;

import workflow.Cancelable;
import workflow.ErrorListener;

public class ApiHandler {
    /*** 创建默认的取消函数 */
    public static Cancelable defaultCancelable(final Activity activity) {
        return new Cancelable() {
            @Override
            public boolean cancel() {
                // Reports cancelled as soon as the activity starts finishing.
                return activity.isFinishing();
            }
        };
    }

    /*** 创建默认的取消函数 */
    public static Cancelable defaultCancelable(final Fragment fragment) {
        return new Cancelable() {
            @Override
            public boolean cancel() {
                // The || short-circuits, so getActivity is only queried while the fragment is
                // added. A detached fragment counts as cancelled.
                return !fragment.isAdded() || fragment.getActivity().isFinishing();
            }
        };
    }
    /*** 创建默认的错误处理函数 */
    public static ErrorListener defaultErrorListener(final Context context) {
        return new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                // The returned message is discarded, and the handler used has toasts enabled.
                handleException(context, throwable);
            }
        };
    }

    /*** 处理错误结果 */
    public static String handleException(Context context, Throwable e) {
        // Uses a handler with toasts enabled and returns the error message it derives from the
        // exception.
        return createExceptionHandler(context).handleException(e).getErrorMsg();
    }

    /*** 处理错误结果，不弹提示 */
    public static String handleExceptionNoToast(Context context, Throwable e) {
        return createExceptionHandler(context, false).handleException(e).getErrorMsg();
    }

    /*** 创建异常处理器 */
    public static ExceptionHandler createExceptionHandler(final Context context) {
        return new TopExceptionHanlder(context, true);
    }
    /*** 创建异常处理器 */
    public static ExceptionHandler createExceptionHandler(final Context context, boolean showToast) {
        return new TopExceptionHanlder(context, showToast);
    }
}
