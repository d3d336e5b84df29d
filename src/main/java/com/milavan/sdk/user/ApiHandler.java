/*
 * Supplies default callbacks and exception handlers for API calls. The Cancelable factories return
 * objects whose cancel() turns true once the owning Activity is finishing, or once the Fragment is
 * detached or its activity is finishing. The default ErrorListener passes every throwable to
 * handleException. Both handleException variants build a new TopExceptionHanlder on the SDK
 * application context for each call, run the error through it and return the resulting message;
 * they differ only in whether a toast is shown.
 */
package com.milavan.sdk.user;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.ExceptionHandler;

import workflow.Cancelable;
import workflow.ErrorListener;

public class ApiHandler {

    public static Cancelable defaultCancelable(final Activity activity){
        return new Cancelable() {
            @Override
            public boolean cancel() {
                return activity.isFinishing();
            }
        };
    }

    public static Cancelable defaultCancelable(final Fragment fragment){
        return new Cancelable() {
            @Override
            public boolean cancel() {
                // The isAdded test comes first, so a detached fragment counts as cancelled before
                // its activity is looked up.
                return !fragment.isAdded() || fragment.getActivity().isFinishing();
            }
        };
    }

    public static ErrorListener defaultErrorListener(){
        return new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                handleException(throwable);
            }
        };
    }

    public static String handleException(Throwable error){
        return createExceptionHandler().handleException(error).getErrorMsg();
    }

    /**
     * 默认不吐toast
     * @param throwable
     */
    public static String handleExceptionNoToast(Throwable throwable) {
        return createExceptionHandler(false /*showToast*/).handleException(throwable)
                .getErrorMsg();
    }

    public static ExceptionHandler createExceptionHandler(){

        // Shows a toast by default; use the boolean overload to turn it off.
        return new TopExceptionHanlder(CourierSDK.instance().getApplicationContext(),true /*showToast*/);

    }

    /**
     * @param showToast true  需要吐toast提示
     */
    public static ExceptionHandler createExceptionHandler(boolean showToast){

        return new TopExceptionHanlder(CourierSDK.instance().getApplicationContext(),
                showToast /*showToast*/);

    }
}
