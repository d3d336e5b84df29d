package com.alipay.mobile.nebulacore.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the H5 core's watcher of the soft keyboard: on each layout of the activity's
 * content, a visible height that shrank by more than a quarter of the screen means the keyboard
 * shows, with that much height; the listener hears each change.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardListener {
        void onKeyboardVisible(boolean visible, int height);
    }

    private final View content;
    private KeyboardListener listener;
    private boolean visible;

    public KeyboardVisibilityListener(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        int screenHeight = content.getRootView().getHeight();
        int keyboardHeight = screenHeight - frame.bottom;
        boolean nowVisible = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (nowVisible != visible) {
            visible = nowVisible;
            if (listener != null) {
                listener.onKeyboardVisible(visible, visible ? keyboardHeight : 0);
            }
        }
    }
}
