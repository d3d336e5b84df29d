/*
 * A button that turns a long press into a recording gesture reported through Callback. After the
 * press counts as long, move events are forwarded, and lift or cancel reports whether the long
 * press happened. The flag is reset afterwards, ready for the next touch.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 录音按钮
 */
public class RecordButton extends AppCompatButton  {

    /**
     * True only between a long press with a callback set and the next lift or cancel.
     */
    private boolean hasLongPressed;
    private Callback callback;

    private void init() {
        // A long press must be enabled for the framework to call performLongClick.
        setLongClickable(true);
    }

    public RecordButton(Context context) {
        super(context,null);
        hasLongPressed = false;
        init();
    }

    @Override
    public boolean performLongClick() {
        // With a callback set, the long press starts recording and is consumed. Without one, it
        // falls back to the normal long-click handling.
        if (null != callback) {
            hasLongPressed = true;
            callback.onTouchDown();
            return true;
        }
        return super.performLongClick();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        hasLongPressed = false;
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        hasLongPressed = false;
        init();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked here, so a second finger's pointer down or up matches no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves before the long press fires are not forwarded.
                if (null != callback && hasLongPressed) {
                    callback.onTouchMove(event.getX(), event.getY());
                }
                break;
            //当前父view拦截时执行该语句
            case MotionEvent.ACTION_CANCEL:
                if (null != callback) {
                    // A cancel, for example when a parent takes over the touch, is reported the
                    // same way as a lift, so recording can end either way.
                    callback.onTouchUp(hasLongPressed);
                }
                hasLongPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                if (null != callback) {
                    // A short tap also reports onTouchUp, with false.
                    callback.onTouchUp(hasLongPressed);
                }
                hasLongPressed = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否是长按动作
     * @return
     */
    public boolean isLongPress() {
        return hasLongPressed;
    }

    public interface Callback {

        public void onTouchDown();

        public void onTouchMove(float x, float y);

        public void onTouchUp(boolean longPressed);

    }
}
