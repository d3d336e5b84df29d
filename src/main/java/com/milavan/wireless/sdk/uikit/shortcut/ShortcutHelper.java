/*
 * Shortcut logic shared by the wrapper views. Each wrapper owns one helper bound to itself and
 * forwards its calls to it. dispatchCustomKeyShortcutEvent tries the interrupt listener first,
 * then the target's own key code, then the target's IShortcutKey children, and stops at the first
 * that handles the event. A press counts only as a first DOWN followed by a tracked, uncanceled UP
 * on the same target. That UP then calls the click listener, or focuses and clicks the view.
 */
package com.milavan.wireless.sdk.uikit.shortcut;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.sdk.uikit.R;

/**
 * 快捷键(键盘)的工具</br>
 * 可以处理键盘的快捷键事件,以及设置快捷键</br>
 */
public class ShortcutHelper {

    //该控件是否能进行快捷键操作的标识
    private boolean mShortcutEnable = true;
    //标识当前View是否可以快捷键（键盘）
    private int mShortcutKeyCode = 0;
    //被设置键盘的Target View
    private View mTarget;

    /**
     * When this is null, a completed press focuses and clicks the target instead.
     */
    private OnShortcutKeyClickListener mOnShortcutKeyClickListener;
    /**
     * When this is null, nothing is intercepted ahead of the key-code check.
     */
    private OnInterruptShortcutListener mOnInterruptShortcutListener;

    public ShortcutHelper(View target) {
        this.mTarget = target;
    }

    public int getShortcutKeyCode() {
        return mShortcutKeyCode;
    }

    public void setShortcutKeyCode(int shortcutKeyCode) {
        this.mShortcutKeyCode = shortcutKeyCode;
    }

    /**
     * 获取该View键盘的key code
     */
    public void parseShortcutKeyCode(Context context, AttributeSet attrs) {
        // 获取该View的自定义的变量
        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Shortcut);
            // If the attribute is absent, the key code is 0. The array is recycled right after
            // this single read, as the framework requires for obtained arrays.
            mShortcutKeyCode = a.getInt(R.styleable.Shortcut_shortcut, 0);
            a.recycle();
        }
    }

    /**
     * 检测是否是键盘事件
     */
    private boolean onShortcutKey(KeyEvent event) {
        if(event != null &&
                mTarget != null && event.getKeyCode() == mShortcutKeyCode){

            // This is null when the target is not attached to a window. The key then cannot be
            // tracked, so the event is left unhandled.
            KeyEvent.DispatcherState dispatcherState = mTarget.getKeyDispatcherState();
            if (dispatcherState == null)
                return false;

            // Only the first DOWN starts tracking. For example, with the key code set to
            // KEYCODE_ENTER, a DOWN with repeat 0 returns true, while a DOWN with repeat 1 returns
            // false and falls through to the children.
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
                dispatcherState.startTracking(event, mTarget);
                return true;
            }else if(event.getAction() == KeyEvent.ACTION_UP &&
                    dispatcherState.isTracking(event) &&
                    !event.isCanceled()){
                // The listener's boolean result is ignored, so a completed press returns true
                // either way.
                if(mOnShortcutKeyClickListener == null){
                    mTarget.requestFocus();
                    mTarget.performClick();
                }else{
                    mOnShortcutKeyClickListener.onShortcutKeyClick(event);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 事件的分发处理，只是分发处理，并不会进行事件的拦截
     */
    public boolean dispatchCustomKeyShortcutEvent(KeyEvent event) {

        // 如果 不能进行快捷键操作，则不处理
        if(mShortcutEnable == false){
            // A disabled helper skips the interrupt, its own key and its children alike, so a
            // disabled layout also cuts off its subtree.
            return false;
        }

        boolean result = false;

        // 第一步：OnInterrupt的监听，如果增加了这个监听，可以对key进行全局拦截。
        if(mOnInterruptShortcutListener != null && mOnInterruptShortcutListener.onInterrupt(event)){
            result = true;
        }
        // 第二步 自身是否可以处理事件
        else if(onShortcutKey(event)){
            result = true;
        }
        // 第三步 分发key 给子View进行处理
        else if(mTarget instanceof  ViewGroup && ((ViewGroup) mTarget instanceof IShortcutKey)){
            ViewGroup parent =  (ViewGroup)mTarget;
            int count = parent.getChildCount();
            boolean done = false;
            // The loop stops at the first child that returns true. Example: a layout with code 0
            // holds a button set to ENTER. The ENTER DOWN misses the layout's code, reaches the
            // button, and starts tracking there. The UP follows the same path and clicks the
            // button.
            for (int i = 0; i < count && !done; i++) {
                View child = parent.getChildAt(i);
                if(child instanceof IShortcutKey){
                    done = ((IShortcutKey) child).dispatchCustomKeyShortcutEvent(event);
                }
            }
            result = done;
        }
        return result;
    }

    public void setOnShortcutKeyClickListener(OnShortcutKeyClickListener onShortcutKeyClickListener) {
        this.mOnShortcutKeyClickListener = onShortcutKeyClickListener;
    }

    public void setOnInterruptShortcutListener(OnInterruptShortcutListener onInterruptShortcutListener) {
        this.mOnInterruptShortcutListener = onInterruptShortcutListener;
    }

    public void setShortcutEnable(boolean shortcutEnable) {
        this.mShortcutEnable = shortcutEnable;
    }

    public boolean isShortcutEnable() {
        return mShortcutEnable;
    }

    /**
     * KeyCode的点击监听接口
     */
    public interface OnShortcutKeyClickListener {
        boolean onShortcutKeyClick(KeyEvent event);
    }

    /**
     * 中断其他View进行快捷键处理的接口
     */
    public interface OnInterruptShortcutListener {
        boolean onInterrupt(KeyEvent event);
    }
}
