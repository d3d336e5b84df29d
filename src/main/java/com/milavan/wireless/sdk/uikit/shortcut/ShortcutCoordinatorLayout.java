/*
 * A CoordinatorLayout that owns a shortcut helper and forwards every shortcut call to it. It is
 * both a ViewGroup and an IShortcutKey, so its helper passes events it does not handle to its
 * IShortcutKey children in child order. It acts only when dispatchCustomKeyShortcutEvent is called
 * on it.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ShortcutCoordinatorLayout extends CoordinatorLayout implements IShortcutKey {

    private ShortcutHelper mShortcutHelper;

    public ShortcutCoordinatorLayout(Context context) {
        this(context, null);
    }

    public ShortcutCoordinatorLayout(Context context, AttributeSet attrs) {
        // Every constructor ends in the three-argument one, so init runs once per instance. A
        // defStyleAttr of 0 applies no theme default style.
        this(context, attrs, 0);
    }

    public ShortcutCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Protected and called from the constructor. An override runs before the subclass's own fields
     * are initialized, and it must still create mShortcutHelper because every delegate method uses
     * it.
     */
    protected void init(Context context, AttributeSet attrs) {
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
