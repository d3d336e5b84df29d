package com.milavan.wireless.sdk.platform.component.scan_input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers to show or hide the soft keyboard and to detect its visibility from changes in the decor
 * view's layout.
 */
public class SoftKeyboardUtils {


    public static final String TAG = SoftKeyboardUtils.class.getSimpleName();


    /**
     * listen the visibility of the software keyboard
     *
     * @param activity   activity
     * @param openOrHide callback for operate the keyboard visibility
     */
    public static void observeSoftKeyboard(final Activity activity, final OnSoftKeyboardChangeListener openOrHide) {
        if (activity == null || openOrHide == null) {
            return;
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        final ViewTreeObserver observer = decorView.getViewTreeObserver();

        // The listener is cached per OnSoftKeyboardChangeListener, so adding it twice registers
        // the same instance twice on the observer.
        observer.addOnGlobalLayoutListener(openOrHide.createOnGlobalLayoutListener(activity));
    }

    /**
     * remove the listener of the software keyboard
     *
     * @param activity      activity
     * @param openOrHide    callback for operate the keyboard visibility
     */
    public static void removeObserveSoftKeyboard(final Activity activity, final OnSoftKeyboardChangeListener openOrHide) {
        // Nothing is removed if the listener was never created.
        if (activity == null || openOrHide == null || openOrHide.getOnGlobalLayoutListener() == null) {
            return;
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        ViewTreeObserver observer = decorView.getViewTreeObserver();
        // API 16 renamed the removal method; older versions only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            observer.removeOnGlobalLayoutListener(openOrHide.getOnGlobalLayoutListener());
        } else {
            observer.removeGlobalOnLayoutListener(openOrHide.getOnGlobalLayoutListener());
        }
    }

    /**
     * close the soft ware keyboard
     */
    public static boolean closeSoftInput(final Activity activity) {
        if (activity == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        if (focusView == null) {
            return false;
        }

        return imm.hideSoftInputFromWindow(
                focusView.getWindowToken(),
                0);
    }

    /**
     * std method for closing the soft input
     *
     * @param windowToken the window token(window container) which indicates whether the soft keyboard is shown
     */
    public static boolean closeSoftInput(final Activity activity, IBinder windowToken) {
        if (activity == null) {
            return false;
        }

        if (windowToken == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The return value is ignored.
        imm.isActive();

        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it visible.
        boolean success = imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        return success;

    }


    /**
     * show the soft keyboard
     */
    public static boolean showSoftInput(final Activity activity, View forView) {
        if (activity == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (forView == null) {
            return false;
        }

        return imm.showSoftInput(forView, 0);
    }

    /**
     * the listener to observe the soft keyboard visibility
     */
    public static abstract class OnSoftKeyboardChangeListener {
        public ViewTreeObserver.OnGlobalLayoutListener listener;

        public ViewTreeObserver.OnGlobalLayoutListener getOnGlobalLayoutListener() {
            return listener;
        }

        public abstract void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);

        /**
         * create the listener that observes layout changes of the activity's decor view
         *
         * @param activity the activity which observe the soft keyboard
         */
        public ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener(final Activity activity) {
            // Returns the same listener on later calls, so it is bound to the activity passed the
            // first time.
            if (listener != null) {
                return listener;
            }

            final View decorView = activity.getWindow().getDecorView();

            listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Starts at -1 so the first layout always reports a change.
                int previousKeyboardHeight = -1;

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    /**
                     * decorView is the ancestor of the activity's content view;
                     * its visible display frame shrinks while the soft keyboard is shown
                     */
                    decorView.getWindowVisibleDisplayFrame(r);
                    int visibleHeight = r.bottom - r.top;

                    final int decorViewHeight = decorView.getHeight();

                    // the virtual keyboard height
                    int heightDiff = decorViewHeight - visibleHeight;
                    // The callback fires only when the height difference changes, not on every
                    // layout pass.
                    if (previousKeyboardHeight != heightDiff) {
                        // the screen ratio below is an empirical value
                        boolean hasHideKeyboard = ((double) visibleHeight / decorViewHeight) > 0.8;
                        onSoftKeyBoardChange(heightDiff, !hasHideKeyboard);

                    }

                    previousKeyboardHeight = heightDiff;

                }
            };

            return listener;
        }

    }
}
