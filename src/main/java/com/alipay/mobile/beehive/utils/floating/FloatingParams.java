package com.alipay.mobile.beehive.utils.floating;

import android.view.View;
import android.view.ViewGroup;

/** What one floating window shows: its view, layout, and the listener told of its changes. */
public class FloatingParams {
    /** The screen side the floating window sits on. */
    public enum FloatingPosition {
        LEFT, RIGHT
    }

    /** Why a floating window was removed. */
    public enum RemovedReason {
        USER, SEIZED, ANOTHER_PLAYER, BACKGROUND, PAGE_PAUSED
    }

    /** What the user did on the floating window. */
    public enum UserAction {
        VIEW_CLICKED, CLOSE_CLICKED
    }

    private View view;
    private ViewGroup.LayoutParams layoutParams;
    private OnFloatingStateChangedListener listener;
    private OnFloatingStateChangedListener stateListener;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /** The listener of a system-window float (BeeFloatingWindowService). */
    public OnFloatingStateChangedListener getListener() {
        return listener;
    }

    public void setListener(OnFloatingStateChangedListener listener) {
        this.listener = listener;
    }

    /** The listener of an in-activity float (BeeFloatingViewService). */
    public OnFloatingStateChangedListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(OnFloatingStateChangedListener stateListener) {
        this.stateListener = stateListener;
    }
}
