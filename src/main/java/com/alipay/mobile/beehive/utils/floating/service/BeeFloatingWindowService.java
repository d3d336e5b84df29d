/*
 * Shows one caller-supplied view at a time in a system overlay window. addToWindow puts the view
 * into roundContainer, which is inside containerLayout, then adds containerLayout to the
 * WindowManager using layout params it builds. The inherited floatingParams holds the current
 * view, its listener and those layout params, and every other method checks it first.
 * removeFromWindow calls the listener around the detach and then clears that state. hideTemporary
 * and showAfterTemporaryHide take containerLayout out of the window and put it back with the
 * stored params, leaving the state in place. Add and remove are synchronized on the single
 * instance returned by getInstance.
 */
package com.alipay.mobile.beehive.utils.floating.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.R;
import com.alipay.mobile.beehive.utils.floating.FloatingParams;
import com.alipay.mobile.beehive.utils.floating.OnFloatingStateChangedListener;

public class BeeFloatingWindowService extends BeeFloatingBaseService {

    /**
     * Single shared instance, created lazily by getInstance; only the Context passed on the first
     * call reaches the constructor.
     */
    private static BeeFloatingWindowService instance;

    /**
     * The outer null check avoids locking once the instance exists. The inner check, under the
     * class lock, keeps two threads that both saw null from each building an instance. Contexts
     * passed on later calls are ignored.
     */
    public static final BeeFloatingWindowService getInstance(Context context) {
        if (instance == null) {
            synchronized (BeeFloatingWindowService.class) {
                if (instance == null) {
                    instance = new BeeFloatingWindowService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Taken from the construction-time context and used for every add, remove and update.
     * addToWindow reads the display size through the caller's context instead.
     */
    private WindowManager windowManager;

    private BeeFloatingWindowService(Context context) {
        super(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LogUtils.debug(logTag, "BeeFloatingWindowService Construct, mScreenSize=" + screenSize);
    }

    /**
     * Returns false for a null view, or for the view already floating, so the same view is never
     * attached twice. Otherwise it resets the switch button to the big icon and clears smallMode,
     * seizes any previous floating view and builds fresh params. It returns true only after
     * containerLayout is in the window.
     */
    @Override
    public final synchronized boolean addToWindow(Context context, View view, FloatingParams.FloatingPosition position,
                                                  int width, int height, OnFloatingStateChangedListener listener) {
        LogUtils.debug(logTag, "addToWindow, view=" + view + ", position=" + position +
                ", width=" + width + ", height=" + height);
        if (view == null || (floatingParams != null && view == floatingParams.getView())) {
            return false;
        }
        switchButton.setImageResource(R.drawable.iv_floating_change_big);
        smallMode = false;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // screenSize is refreshed on every add, before the layout params are sized below.
        wm.getDefaultDisplay().getSize(screenSize);
        // 移除上一个播放器浮窗对象
        if (floatingParams != null && floatingParams.getView() != null) {
            // The previous view leaves with reason SEIZED. Its listener gets beforeRemove and
            // afterRemove, and floatingParams is cleared before the new one is created.
            removeFromWindow(floatingParams.getView(), FloatingParams.RemovedReason.SEIZED);
        }
        // 生成新的播放器浮窗对象
        floatingParams = new FloatingParams();
        floatingParams.setView(view);
        floatingParams.setListener(listener);
        // 新播放器生成新的LayoutParams和窗口属性
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // API 26 (O) and above need TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // releases use TYPE_SYSTEM_ALERT.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // With LEFT|TOP gravity, the x and y of the params are offsets from the screen's top-left
        // corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the app underneath; NOT_TOUCH_MODAL passes touches
        // outside this window to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // The sized params are kept in floatingParams so showAfterTemporaryHide can re-add the
        // window with the same geometry.
        adjustParams(layoutParams, position, width, height);
        floatingParams.setLayoutParams(layoutParams);

        // Index 0 puts the view beneath roundContainer's other children. A refused window add
        // throws here and takes the catch path.
        try {
            // 播放器放入圆角容器
            roundContainer.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // 播放器浮出屏幕显示
            addViewToWindow(containerLayout, layoutParams);
            int w = layoutParams.width;
            int h = layoutParams.height;
        } catch (Throwable t) {
            LogUtils.error(logTag, t);
            // On failure the view is taken out of the container and floatingParams is cleared, so
            // the same view can be added again.
            roundContainer.removeView(view);
            floatingParams = null;
            return false;
        }
        // The switch button becomes visible only after a successful add.
        switchButton.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Removes the current floating view if there is one, and returns true even when nothing was
     * showing.
     */
    @Override
    public final synchronized boolean removeFromWindow(FloatingParams.RemovedReason reason) {
        if (floatingParams != null && floatingParams.getView() != null) {
            removeFromWindow(floatingParams.getView(), reason);
        }
        return true;
    }

    /**
     * Returns false, with no listener calls, unless view is exactly the current floating view.
     * beforeRemove runs while the view is still attached, and afterRemove runs after both detach
     * steps.
     */
    @Override
    public final synchronized boolean removeFromWindow(View view, FloatingParams.RemovedReason reason) {
        LogUtils.debug(logTag, "removeFromWindow, view=" + view);
        if (windowManager == null || view == null || floatingParams == null || view != floatingParams.getView()) {
            LogUtils.info(logTag, "removeFromWindow, wm invalid or invalid params");
            return false;
        }
        if (floatingParams != null && floatingParams.getListener() != null) {
            floatingParams.getListener().beforeRemove(view, reason);
        }
        // 移除窗口中的空壳Layout和播放器
        try {
            // Taking the view out of roundContainer first leaves it without a parent, so it can be
            // added elsewhere. Detach errors, such as containerLayout already being out of the
            // window after hideTemporary, are swallowed so the listener and state cleanup still
            // run.
            roundContainer.removeView(view);
            windowManager.removeViewImmediate(containerLayout);
        } catch (Throwable t) {
            // ignore exception of remove
        }
        if (floatingParams != null && floatingParams.getListener() != null) {
            floatingParams.getListener().afterRemove();
        }
        // With floatingParams null, a later addToWindow accepts the same view again.
        floatingParams = null;
        LogUtils.debug(logTag, "removeFromWindow done!");
        return true;
    }

    /**
     * Does nothing and returns false; a screen-size change does not reposition the window here.
     */
    @Override
    public final boolean onScreenSizeChanged(Context context) {
        return false;
    }

    /**
     * Only containerLayout leaves the window; floatingParams and the view inside roundContainer
     * stay. Unlike removeFromWindow, no listener is called and the method is not synchronized.
     */
    @Override
    public final void hideTemporary() {
        if (windowManager == null || floatingParams == null || floatingParams.getView() == null) {
            LogUtils.info(logTag, "hideTemporary, wm invalid or invalid params");
            return;
        }
        LogUtils.info(logTag, "hideTemporary called");
        try {
            windowManager.removeViewImmediate(containerLayout);
        } catch (Throwable t) {
            LogUtils.error(logTag, t);
        }
        LogUtils.info(logTag, "hideTemporary done");
    }

    @Override
    public final void showAfterTemporaryHide() {
        if (windowManager == null || floatingParams == null || floatingParams.getView() == null) {
            LogUtils.info(logTag, "showAfterTemporaryHide, wm invalid or invalid params");
            return;
        }
        LogUtils.info(logTag, "showAfterTemporaryHide called");
        try {
            addViewToWindow(containerLayout, floatingParams.getLayoutParams());
        } catch (Throwable t) {
            LogUtils.error(logTag, t);
        }
        LogUtils.info(logTag, "showAfterTemporaryHide done");
    }

    /**
     * Does nothing without a WindowManager. Exceptions from addView reach the caller, which is how
     * addToWindow learns that the add failed.
     */
    private void addViewToWindow(View view, ViewGroup.LayoutParams params) {
        if (windowManager != null) {
            windowManager.addView(view, params);
        }
    }

    /**
     * Applies new params to a view already in the window; does nothing without a WindowManager.
     */
    @Override
    public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        if (windowManager != null) {
            windowManager.updateViewLayout(view, params);
        }
    }
}
