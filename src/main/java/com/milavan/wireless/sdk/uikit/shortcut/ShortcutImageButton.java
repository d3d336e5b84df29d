/*
 * An ImageButton that a configured key code can click, with all shortcut work done by its helper.
 * It reacts only when a parent helper or other code calls dispatchCustomKeyShortcutEvent. It has
 * no children, so events never go past it. If no click listener is set, a completed press requests
 * focus and then performs a click.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageButton;

/**
 * 可以快捷键(键盘)的ImageButton</br>
 * 如果有快捷键(键盘)或者其他设备进行响应处理,就可以用这个组件 </br>
 * 可以通过 xml 或者 代码设置快捷键(键盘)的 keycode </br>
 * 支持 set 修改快捷键(键盘)的 keycode</br>
 * 支持 通过 dispatchCustomKeyShortcutEvent() 进行事件的分发 </br>
 * 支持 Activity dispatchKeyEvent() 获取全局事件进行事件的分发 </br>
 */
public class ShortcutImageButton extends ImageButton implements IShortcutKey {

    private ShortcutHelper mShortcutHelper;

    public ShortcutImageButton(Context context) {
        super(context, null);
        // With null attrs, attribute parsing is skipped and the key code stays 0 until it is set
        // in code.
        init(context, null);
    }

    public ShortcutImageButton(Context context, AttributeSet attrs) {
        // Passing the theme's image button style attribute keeps its background and feedback.
        super(context, attrs, android.R.attr.imageButtonStyle);
        init(context, attrs);
    }

    public ShortcutImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Each constructor calls this once, after super, so the helper exists before any delegate
     * method is used.
     */
    private void init(Context context, AttributeSet attrs) {
        mShortcutHelper = new ShortcutHelper(this);
        mShortcutHelper.parseShortcutKeyCode(context, attrs);
    }

    @Override
    public void setOnShortcutKeyClickListener(ShortcutHelper.OnShortcutKeyClickListener onShortcutKeyClickListener) {
        mShortcutHelper.setOnShortcutKeyClickListener(onShortcutKeyClickListener);
    }

    @Override
    public void setOnInterruptShortcutListener(ShortcutHelper.OnInterruptShortcutListener onInterruptShortcutListener) {
        mShortcutHelper.setOnInterruptShortcutListener(onInterruptShortcutListener);
    }

    @Override
    public boolean dispatchCustomKeyShortcutEvent(KeyEvent event) {
        // The answer is true for the first matching DOWN and for the tracked uncanceled UP. It is
        // false for repeats, other keys, or a disabled helper.
        return mShortcutHelper.dispatchCustomKeyShortcutEvent(event);
    }

    @Override
    public void setShortcutKeyCode(int shortcutKeyCode) {
        mShortcutHelper.setShortcutKeyCode(shortcutKeyCode);
    }

    @Override
    public void setShortcutEnable(boolean enable) {
        mShortcutHelper.setShortcutEnable(enable);
    }
}
