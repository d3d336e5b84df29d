/*
 * A LinearLayout that takes up the left, top and right system-window insets and passes on only the
 * bottom one, so fitting system windows pads just the bottom edge. The left, top and right values
 * it drops are saved in mInsets. After each layout it compares the root view height with the
 * visible window frame and tells a listener whether the soft keyboard appears to be showing, and
 * how tall the covered area is.
 */
package com.milavan.wireless.im.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

public class FitsLinearLayout extends LinearLayout {

    /**
     * Slots 0 to 2 hold the left, top and right insets that were removed. Slot 3 is never written.
     */
    private int[] mInsets = new int[4];
    /**
     * Reused on every layout pass to avoid allocating a new Rect.
     */
    Rect rect = new Rect();
    @SuppressLint("NewApi")
    public FitsLinearLayout(Context context) {
        super(context);
    }
    @SuppressLint("NewApi")
    public FitsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @SuppressLint("NewApi")
    public FitsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @SuppressLint("NewApi")
    public FitsLinearLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;

            // The caller's Rect is changed in place before super, so super applies only
            // insets.bottom. Below KitKat, all four insets pass through unchanged.
            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            // Passes super a copy that keeps only the bottom inset, so only bottom padding is
            // applied.
            insets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0,
                    0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 应用可以显示的区域。此处包括应用占用的区域，
        // 以及ActionBar和状态栏，但不含设备底端的虚拟按键。
        getWindowVisibleDisplayFrame(rect);
        // 获取屏幕的高度
        int screenHeight = getRootView().getHeight();
        // 计算底部栏高度
        int heightDifference = screenHeight - (rect.bottom - rect.top);
        // The difference includes the area above the visible frame as well as the keyboard. For
        // example, with a 1920px root, a visible frame from 72 to 1100 gives a difference of 892,
        // which counts as shown. A frame from 72 to 1920 gives 72, which counts as hidden. The
        // listener is called on every layout pass, so it can get the same value repeatedly.
        if (listener != null) {
            listener.onChange(
                    // 如果获取高度超过128,就说明键盘弹起来了
                    heightDifference > 128, heightDifference);
        }
    }

    public void setSoftKeyBoardListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void onChange(boolean isShown, int softKeyBoarHeigh);
    }

}
