/*
 * Keeps process-wide static state for UI helpers: the IApp passed to init, a main-looper Handler,
 * a weak reference to a slide layout and one shared loading dialog. init(IApp) must run before
 * toast, because the posted toast reads _context when it runs. showLoading and hidLoading post to
 * handler without creating it, so they rely on init or an earlier toast having made it. Dialog
 * show and dismiss run on the main thread in the order they were posted. The accessors return null
 * until init has run.
 */
package com.milavan.component.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.milavan.component.base.IApp;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.ui.CNSlideLayout;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.sdk.common.weex.extend.component.SoftKeyboardUtils;
import com.milavan.sdk.common.widget.LoadingProgressDialog;

import java.lang.ref.WeakReference;

public class Toolkit {
    private static IApp _context;
    static Handler     handler;

    /**
     * Stores the app and creates the main-thread handler only if none exists yet. Each call
     * registers a new receiver for ORDER_DETAIL_POP, so calling init twice makes each such
     * broadcast run OrderUtil.onDetailClose twice.
     */
    public static void init(IApp app) {
        _context = app;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        LocalBroadcastManager.getInstance(app.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OrderUtil.onDetailClose();
            }
        }, new IntentFilter(BroadcastAction.ORDER_DETAIL_POP));
        DisplayUtil.init(app.getApplication());
    }

    /**
     * Held weakly so that this static field does not keep the layout, and the views it references,
     * in memory.
     */
    static WeakReference<CNSlideLayout> mask;

    public static void init(CNSlideLayout mask) {
        Toolkit.mask = new WeakReference<>(mask);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        SoftKeyboardUtils.closeSoftInput(activity);
    }

    /**
     * Can be called from any thread: the handler is created on demand and the Toast is built on
     * the main looper using the application context, not an Activity.
     */
    public static void toast(final String msg) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_context.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * One dialog is shared by all callers. It is bound to the Activity given to the first
     * showLoading after a hide, and later calls with other Activities reuse it until hidLoading
     * clears it.
     */
    private static LoadingProgressDialog mLoadingDialog;

    /**
     * The dialog is created on the caller's thread, but showing is posted to the main thread. The
     * isShowing check keeps repeated calls from showing it twice, and any exception from show is
     * dropped.
     */
    public static void showLoading(Activity context) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(context);
            mLoadingDialog.setCancelable(true);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    try {
                        mLoadingDialog.show();
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    /**
     * Returns at once when no dialog exists. Otherwise the posted task dismisses the dialog,
     * ignores dismiss errors and clears the field, so the next showLoading builds a fresh dialog
     * for its own Activity.
     */
    public static void hidLoading() {
        if (mLoadingDialog == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    try {
                        mLoadingDialog.dismiss();
                    }catch (Exception e){

                    }
                    mLoadingDialog = null;
                }
            }
        });

    }

    /**
     * These three accessors return null until init(IApp) has stored an app.
     */
    public static String getRiderId() {
        return _context != null ? _context.getRiderId() : null;
    }

    public static String getMobile() {
        return _context != null ? _context.getMobile() : null;
    }

    public static Application getApplication() {
        return _context != null ? _context.getApplication() : null;
    }

}
