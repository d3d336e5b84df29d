package com.milavan.wireless.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers for the chat input bar.
 */
public final class KeyBoardUtil {

    /** Hears the soft keyboard open or close. */
    public interface OnKeyBoardChangeListener {
        void onChange(boolean isShowing);
    }

    private boolean keyBoardShowing;

    /**
     * Watches the activity's visible area: the keyboard counts as shown while more than a quarter
     * of the content height is covered. The listener hears each change.
     */
    public void setOnOnKeyBoardChangeListener(Activity activity, final OnKeyBoardChangeListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        if (content == null || listener == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                android.graphics.Rect visible = new android.graphics.Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int height = content.getRootView().getHeight();
                boolean showing = height > 0 && height - visible.bottom > height / 4;
                if (showing != keyBoardShowing) {
                    keyBoardShowing = showing;
                    listener.onChange(showing);
                }
            }
        });
    }

    public static void showKeyBoard(View view) {
        view.requestFocus();
        InputMethodManager imm = inputMethodManager(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyBoard(View view) {
        InputMethodManager imm = inputMethodManager(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True while the soft keyboard is open for the given view.
     */
    public static boolean isKeyBoardShow(Context context, View view) {
        InputMethodManager imm = inputMethodManager(context);
        return imm != null && view != null && imm.isActive(view) && imm.isAcceptingText();
    }

    /**
     * With adjust on the window resizes for the keyboard; off, it stays as it is.
     */
    public static void setSoftInputAdjust(Context context, boolean adjust) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(adjust
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
