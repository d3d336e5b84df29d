/*
 * Common contract of the shortcut-capable views. A parent's helper uses it to reach each child's
 * shortcut handling without knowing the child's widget type.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.view.KeyEvent;

public interface IShortcutKey {

    void setOnShortcutKeyClickListener(ShortcutHelper.OnShortcutKeyClickListener onShortcutKeyClickListener);

    void setOnInterruptShortcutListener(ShortcutHelper.OnInterruptShortcutListener onInterruptShortcutListener);

    boolean dispatchCustomKeyShortcutEvent(KeyEvent event);

    void setShortcutKeyCode(int shortcutKeyCode);

    void setShortcutEnable(boolean enable);
}
