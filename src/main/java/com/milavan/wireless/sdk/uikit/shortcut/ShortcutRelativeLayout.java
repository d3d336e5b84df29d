/*
 * A RelativeLayout that forwards every shortcut call to its own helper. As a ViewGroup
 * implementing IShortcutKey, it passes events it does not handle to its IShortcutKey children in
 * child order. It acts only when dispatchCustomKeyShortcutEvent is called on it.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class ShortcutRelativeLayout extends RelativeLayout implements IShortcutKey {

    private ShortcutHelper mShortcutHelper;

    public ShortcutRelativeLayout(Context context) {
        this(context, null);
    }

    public ShortcutRelativeLayout(Context context, AttributeSet attrs) {
        // Constructors chain into the three-argument one, so init runs once.
        this(context, attrs, 0);
    }

    public ShortcutRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Overridable and called from the constructor. An override runs before the subclass's fields
     * are set, and it must still create mShortcutHelper, which every delegate uses.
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
