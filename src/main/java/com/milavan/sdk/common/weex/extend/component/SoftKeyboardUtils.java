/*
 * Watches and controls the soft keyboard for an activity. observeSoftKeyboard attaches a
 * global-layout listener to the window's decor view; on each layout it compares the decor height
 * with the visible display frame and reports changes to the caller's onSoftKeyBoardChange.
 * removeObserveSoftKeyboard detaches that same listener object, so it has effect only after
 * observe has created it. The close and show helpers call InputMethodManager directly.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;

import com.milavan.android.log.CNLog;

/**
 * SoftKeyboardUtils 键盘工具类.
 */
public class SoftKeyboardUtils {

    public static final String TAG = SoftKeyboardUtils.class.getSimpleName();

    /**
     * 键盘状态变化监听
     */
    public abstract static class OnSoftKeyboardChangeListener {

        /**
         * Created lazily by createOnGlobalLayoutListener and kept, so observe and remove refer to
         * one object; removal does not clear it, so observing again reuses it with its stored
         * previous height.
         */
        public OnGlobalLayoutListener listener;

        public OnGlobalLayoutListener getOnGlobalLayoutListener() {
            return listener;
        }

        public OnGlobalLayoutListener createOnGlobalLayoutListener(
                final Activity activity) {
            // Built once per listener object; a later call with another activity still returns the
            // listener bound to the first activity's decor view.
            if (listener == null) {
                final View decorView = activity.getWindow().getDecorView();
                listener = new OnGlobalLayoutListener() {

                    // Starts at -1, so the first layout reports a state unless its computed height
                    // is also -1.
                    int previousKeyboardHeight = -1;

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int displayHeight = rect.bottom - rect.top;
                        int height = decorView.getHeight();
                        // Worked example: decor height 2000 and a visible frame of 1200 give 800;
                        // 1200/2000 = 0.6 is not above 0.8, so visible is true. A frame of 1900
                        // gives 100, and 0.95 counts as hidden.
                        int keyboardHeight = height - displayHeight;
                        // Only a change in the computed height triggers the callback; repeated
                        // layouts at the same height stay silent.
                        if (previousKeyboardHeight != keyboardHeight) {
                            boolean hide = (double) displayHeight / height > 0.8;
                            onSoftKeyBoardChange(keyboardHeight, !hide);
                        }
                        previousKeyboardHeight = keyboardHeight;
                    }
                };
            }
            return listener;
        }

        public abstract void onSoftKeyBoardChange(int softKeybardHeight,
                                                  boolean visible);

    }

    /**
     * 监听键盘状态
     *
     * @param act      Activity
     * @param listener 键盘状态变化监听
     */
    public static void observeSoftKeyboard(Activity act, OnSoftKeyboardChangeListener listener) {
        if (null == act) {
            return;
        }
        if (null == listener) {
            return;
        }
        View decorView = act.getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(listener.createOnGlobalLayoutListener(act));
    }

    /**
     * 移除对键盘状态的监听
     *
     * @param act      Activity
     * @param listener 键盘状态变化监听
     */
    public static void removeObserveSoftKeyboard(Activity act, OnSoftKeyboardChangeListener listener) {
        if (null == act) {
            return;
        }
        if (null == listener) {
            return;
        }
        // Nothing to remove if observeSoftKeyboard never created the layout listener.
        if (listener.getOnGlobalLayoutListener() == null) {
            return;
        }
        View decorView = act.getWindow().getDecorView();
        // API 16 renamed the removal method; older releases only offer
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener.getOnGlobalLayoutListener());
        } else {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(listener.getOnGlobalLayoutListener());
        }
    }

    /**
     * 强制关闭键盘不管是否开启
     *
     * @param act Activity
     */
    public static boolean closeSoftInput(Activity act) {
        if (null == act) {
            CNLog.d(TAG + "_soft:failure:act == null");
            return false;
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view supplies the window token; with no focused view there is no token, so
        // the method returns false.
        View v = act.getCurrentFocus();
        if (v == null) {
            //防止v为空，空指针
            CNLog.d(TAG + "_soft:failure:v == null");
            return false;
        }
        //强制隐藏输入法键盘，及时获得焦点，也关闭输入法键盘
        boolean result = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        CNLog.d(TAG + "_soft:result:" + result);
        return result;
    }

    /**
     * 强制关闭键盘
     *
     * @param act   Activity
     * @param token TOKEN
     */
    public static boolean closeSoftInput(Activity act, IBinder token) {
        if (null == act) {
            CNLog.d(TAG + "_soft:failure:act == null Token");
            return false;
        }
        if (null == token) {
            CNLog.d(TAG + "_soft:failure:act != null Token == null");
            return false;
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive is only logged and does not decide whether hiding is attempted.
        boolean active = imm.isActive();
        CNLog.d("closeSoftInput isActive:" + active);
        // Unlike the one-argument overload, which passes 0, this uses HIDE_NOT_ALWAYS.
        boolean result = imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        CNLog.d(TAG + "_soft:result:" + result + ":active:" + active);
        return result;
    }

    /**
     * 开启键盘
     *
     * @param act Activity
     */
    public static boolean showSoftInput(Activity act, View view) {
        if (null == act) {
            return false;
        }
        // A null view returns false before any show request is made; flag 0 requests the keyboard
        // with no extra options.
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == view) {
            return false;
        }
        return imm.showSoftInput(view, 0);
    }
}
