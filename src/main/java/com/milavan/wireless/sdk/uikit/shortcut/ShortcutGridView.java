/*
 * A GridView with a shortcut helper. The grid can react to its own key, and it passes unhandled
 * shortcut events down to child item views that implement IShortcutKey. Only the item views
 * currently attached as children are offered the event. Dispatch happens only when
 * dispatchCustomKeyShortcutEvent is called.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

/**
 * 可以快捷键(键盘)的GridView</br>
 * 如果有快捷键(键盘)或者其他设备进行响应处理,就可以用这个组件 </br>
 * 可以通过 xml 或者 代码设置快捷键(键盘)的 keycode </br>
 * 支持 set 修改快捷键(键盘)的 keycode</br>
 * 支持 通过 dispatchCustomKeyShortcutEvent() 进行事件的分发 </br>
 * 支持 Activity dispatchKeyEvent() 获取全局事件进行事件的分发 </br>
 */
public class ShortcutGridView extends GridView implements IShortcutKey{

    private ShortcutHelper mShortcutHelper;

    public ShortcutGridView(Context context) {
        // Unlike the layout variants, each constructor calls its own super and then init, which
        // still means one init call per instance.
        super(context);
        init(context, null);
    }

    public ShortcutGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShortcutGridView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Children are offered the event only after the grid's own interrupt check and key-code
        // check both fail.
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
