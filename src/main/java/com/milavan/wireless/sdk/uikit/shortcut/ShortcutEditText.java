/*
 * An EditText that a configured key can focus and click, with all shortcut logic held in its
 * helper. When no click listener is set, a matching key press first requests focus for the field
 * and then performs a click. Nothing here hooks framework dispatch, so events arrive only through
 * dispatchCustomKeyShortcutEvent.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 可以快捷键(键盘)的EditText</br>
 * 如果有快捷键(键盘)或者其他设备进行响应处理,就可以用这个组件 </br>
 * 可以通过 xml 或者 代码设置快捷键(键盘)的 keycode </br>
 * 支持 set 修改快捷键(键盘)的 keycode</br>
 * 支持 通过 dispatchCustomKeyShortcutEvent() 进行事件的分发 </br>
 * 支持 Activity dispatchKeyEvent() 获取全局事件进行事件的分发 </br>
 */
public class ShortcutEditText extends EditText implements IShortcutKey {

    private ShortcutHelper mShortcutHelper;

    public ShortcutEditText(Context context) {
        super(context, null);
        // No attributes are read here, so the key code starts at 0.
        init(context, null);
    }

    public ShortcutEditText(Context context, AttributeSet attrs) {
        // Passes the theme's EditText style attribute as defStyleAttr.
        super(context, attrs, android.R.attr.editTextStyle);
        init(context, attrs);
    }

    public ShortcutEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs once per constructor, after super, so every delegate finds a helper.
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
        // A tracked DOWN already returns true, so a parent helper that reaches this field stops at
        // it for both halves of the key press.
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
