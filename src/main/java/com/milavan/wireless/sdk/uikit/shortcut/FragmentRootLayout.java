/*
 * A FrameLayout that puts the shortcut helper into the framework's own key dispatch and lets one
 * outside listener observe events. Plain key events, key-shortcut events and pre-IME key events
 * all go to the helper first. When the helper reports an event handled, normal FrameLayout
 * dispatch is skipped and true is returned. The listener sees only plain key and touch events, and
 * it cannot consume them.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FragmentRootLayout extends FrameLayout implements IShortcutKey {

    private ShortcutHelper mShortcutHelper;
    /**
     * Optional observer. Null means no one is notified.
     */
    private IDispatchEventListener mDispatchEventListener;

    public FragmentRootLayout(Context context) {
        this(context, null);
    }

    public FragmentRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Runs once, from the three-argument constructor that both shorter constructors chain into, so
     * the helper exists before any setter delegates to it.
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
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The listener is told first, so it also sees key events that the helper then consumes.
        // Nothing it does stops dispatch.
        if(getOnDispatchEventListener() != null){
            getOnDispatchEventListener().dispatchKeyEvent(event);
        }

        // Shortcuts take priority over children. When the helper returns true, super is not
        // called, so focused views below never get the event.
        if(!mShortcutHelper.dispatchCustomKeyShortcutEvent(event)){
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(getOnDispatchEventListener() != null){
            getOnDispatchEventListener().dispatchTouchEvent(event);
        }
        // The helper never handles touches. After the listener, every touch reaches normal
        // dispatch.
        return super.dispatchTouchEvent(event);
    }

    public void setOnDispatchEventListener(IDispatchEventListener onDispatchEventListener) {
        this.mDispatchEventListener = onDispatchEventListener;
    }

    public IDispatchEventListener getOnDispatchEventListener(){
        return mDispatchEventListener;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Same rule as dispatchKeyEvent, except the listener is not notified.
        if(!mShortcutHelper.dispatchCustomKeyShortcutEvent(event)){
            return super.dispatchKeyShortcutEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The check runs before the input method sees the key, so a matching shortcut is taken
        // here even when a text field below has focus.
        if(!mShortcutHelper.dispatchCustomKeyShortcutEvent(event)){
            return super.dispatchKeyEventPreIme(event);
        }
        return true;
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
