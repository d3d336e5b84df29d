/*
 * Adds one forwarding point to the options picker: the constructor hooks three wheel-change
 * listeners and this object's own select and cancel callbacks into the parent window, and each of
 * them relays to a single IWheelWindowListener set through setWheelWinListener. Wheel events carry
 * the wheel index 0, 1 or 2; while no listener is set, all events are dropped.
 */
package com.milavan.wireless.sdk.uikit.pickerview;

import android.content.Context;

import com.milavan.wireless.sdk.uikit.pickerview.lib.OnWheelChangedListener;
import com.milavan.wireless.sdk.uikit.pickerview.lib.WheelView;

/**
 * 封装3D滚轮的，可以设置监听滚动过程
 */
public class NOptionsPopupWindow extends OptionsPopupWindow implements OptionsPopupWindow.OnOptionsSelectListener, OptionsPopupWindow.OnOptionsCancelListener {

    private IWheelWindowListener mWheelWinListener;

    public NOptionsPopupWindow(Context context) {
        super(context);
        // Field initializers for the three listeners run right after super returns, before this
        // line, so the parent receives non-null listeners.
        setOnChangeListener(firstListener, secondListener, thirdListener);
        setOnoptionsSelectListener(this);
        setOnOptionsCancelListener(this);
    }

    /**
     * Relays changes of the first wheel with index 0; the second and third listeners relay with 1
     * and 2.
     */
    private OnWheelChangedListener firstListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (mWheelWinListener != null) {
                mWheelWinListener.onWheelChanged(0, wheel, oldValue, newValue);
            }
        }
    };

    private OnWheelChangedListener secondListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (mWheelWinListener != null) {
                mWheelWinListener.onWheelChanged(1, wheel, oldValue, newValue);
            }
        }
    };

    private OnWheelChangedListener thirdListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (mWheelWinListener != null) {
                mWheelWinListener.onWheelChanged(2, wheel, oldValue, newValue);
            }
        }
    };

    /**
     * Reached only from the parent's cancel button; dismissing through the top area or an outside
     * touch does not call it.
     */
    @Override
    public void onCancel() {
        if (mWheelWinListener != null) {
            mWheelWinListener.onCancel();
        }
    }

    public void setWheelWinListener(IWheelWindowListener wheelWinListener) {
        mWheelWinListener = wheelWinListener;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        if (mWheelWinListener != null) {
            mWheelWinListener.onOptionsSelect(options1, option2, options3);
        }
    }

    public interface IWheelWindowListener {
        void onWheelChanged(int wheelIndex, WheelView view, int oldValue, int newValue);

        void onCancel();

        void onOptionsSelect(int options1, int option2, int options3);
    }

    /**
     * No-op implementation so callers override only the callbacks they need.
     */
    public static class SimpleWheelListener implements IWheelWindowListener {
        @Override
        public void onWheelChanged(int wheelIndex, WheelView view, int oldValue, int newValue) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {

        }
    }
}
