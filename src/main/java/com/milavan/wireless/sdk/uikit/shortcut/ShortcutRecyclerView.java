/*
 * A RecyclerView with a shortcut helper. The list can react to its own key and can offer unhandled
 * shortcut events to item views that implement IShortcutKey. Only item views attached as children
 * at the time of the call are offered the event, in child order. Dispatch starts only when
 * dispatchCustomKeyShortcutEvent is called.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 可以快捷键(键盘)的RecyclerView</br>
 * 如果有快捷键(键盘)或者其他设备进行响应处理,就可以用这个组件 </br>
 * 可以通过 xml 或者 代码设置快捷键(键盘)的 keycode </br>
 * 支持 set 修改快捷键(键盘)的 keycode</br>
 * 支持 通过 dispatchCustomKeyShortcutEvent() 进行事件的分发 </br>
 * 支持 Activity dispatchKeyEvent() 获取全局事件进行事件的分发 </br>
 */
public class ShortcutRecyclerView extends RecyclerView implements IShortcutKey {

    private ShortcutHelper mShortcutHelper;

    public ShortcutRecyclerView(Context context) {
        this(context, null);
    }

    public ShortcutRecyclerView(Context context, AttributeSet attrs) {
        // Both shorter constructors chain here, so init runs exactly once per instance.
        this(context, attrs, 0);
    }

    public ShortcutRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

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
        // An interrupt listener set on the list, if it returns true, consumes the event before any
        // item view sees it.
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
