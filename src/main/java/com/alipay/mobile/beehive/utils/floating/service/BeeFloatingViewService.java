/*
 * Shows the floating view inside the current Activity's decor view rather than as a system window,
 * through a lazily created process-wide singleton. addToWindow first evicts any view already
 * floating with reason SEIZED. It then puts the new view into roundContainer, sizes it with
 * FrameLayout.LayoutParams through adjustParams, and adds containerLayout to the decor of the
 * activity held in activityRef. removeFromWindow reverses these steps, notifies the listener
 * before and after, and clears floatingParams. Add and both removes synchronize on the instance,
 * and fgBgCallback is registered after a successful add and unregistered when a removal starts.
 */
package com.alipay.mobile.beehive.utils.floating.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.floating.FloatingParams;
import com.alipay.mobile.beehive.utils.floating.OnFloatingStateChangedListener;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;

import java.lang.ref.WeakReference;

public class BeeFloatingViewService extends BeeFloatingBaseService {

    /**
     * 所属activity
     */
    private WeakReference<Activity> activityRef;

    /**
     * 单例
     */
    private static BeeFloatingViewService instance;

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static final BeeFloatingViewService getInstance(Context context) {
        if (instance == null) {
            synchronized (BeeFloatingViewService.class) {
                if (instance == null) {
                    instance = new BeeFloatingViewService(context);
                }
            }
        }
        return instance;
    }

    private BeeFloatingViewService(Context context) {
        super(context);
    }

    @Override
    public final synchronized boolean addToWindow(Context context, View view, FloatingParams.FloatingPosition position, int width,
                                                  int height, OnFloatingStateChangedListener changedListener) {
        LogUtils.e(logTag, "addToWindow, view=" + view + ", position=" + position + ", width=" + width
                + ", height=" + height);

        // A null view, or the view already floating, is refused without any change.
        if (view == null || floatingParams != null && view == floatingParams.getView()) {
            return false;
        }

        // A null or non-Activity context is refused; otherwise the screen size is read from that
        // activity's display.
        if (context == null || !(context instanceof Activity)) {
            return false;
        }

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);

        Activity activity = (Activity) context;
        /**
         * 任务抢占队列
         */
        if (activityRef != null && activityRef.get() != null && activityRef.get() != activity) {
            if (floatingParams != null && floatingParams.getView() != null) {
                // removeFromWindow is synchronized on this same instance, so this nested call
                // re-enters the lock held by addToWindow.
                removeFromWindow(floatingParams.getView(), FloatingParams.RemovedReason.SEIZED);
            }
        }
        // If the first branch already removed the old view, floatingParams is now null and this
        // check is skipped. Either way, any previous view is gone with reason SEIZED before the
        // new one is set up.
        if (floatingParams != null && floatingParams.getView() != null) {
            removeFromWindow(floatingParams.getView(), FloatingParams.RemovedReason.SEIZED);
        }
        activityRef = new WeakReference<>(activity);

        floatingParams = new FloatingParams();
        floatingParams.setView(view);
        floatingParams.setStateListener(changedListener);
        lastWidth = width;
        lastHeight = height;
        this.position = position;

        // The MATCH_PARENT values are replaced by adjustParams. For example, a 16x9 view on a
        // 1080x1920 screen at RIGHT becomes 486x273 with margins 564 and 1617.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        adjustParams(params, position, width, height);
        floatingParams.setLayoutParams(params);

        try {
            // Index 0 puts the view below any children already in roundContainer.
            roundContainer.addView(view, 0, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );

            // 添加当前View到Parent上
            addViewToDecor(containerLayout, params);
            width = params.width;
            height = params.height;
        } catch (Throwable throwable) {
            LogUtils.printThrowable(logTag, throwable);
            return false;
        }

        // The size toggle is hidden for decor-hosted windows, so enterSmallMode and enterBigMode
        // are not reached from the button here.
        switchButton.setVisibility(View.GONE);

        ProcessFgBgWatcher.getInstance().registerCallback(fgBgCallback);
        return true;
    }

    @Override
    public final boolean onScreenSizeChanged(Context activity) {
        LogUtils.e(logTag, "screenSizeChanged");
        if (activity == null || !(activity instanceof Activity)
                || floatingParams == null || floatingParams.getView() == null) {
            return false;
        }

        View view = floatingParams.getView();
        try {
            roundContainer.removeView(view);
            if (activityRef != null && activityRef.get() != null) {
                removeViewFromDecor(activityRef.get(), containerLayout);
            }
        } catch (Throwable throwable) {
            LogUtils.printThrowable(logTag, throwable);
            return false;
        }

        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        adjustParams(layoutParams, position, lastWidth, lastHeight);
        floatingParams.setLayoutParams(layoutParams);
        try {
            roundContainer.addView(view, 0, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            addViewToDecor(containerLayout, layoutParams);
        } catch (Throwable throwable) {
            LogUtils.printThrowable(logTag, throwable);
            return false;
        }
        return true;
    }

    @Override
    public final synchronized boolean removeFromWindow(FloatingParams.RemovedReason removedReason) {
        // This returns true even when nothing was floating to remove.
        if (floatingParams != null && floatingParams.getView() != null) {
            removeFromWindow(floatingParams.getView(), removedReason);
        }
        return true;
    }

    @Override
    public final synchronized boolean removeFromWindow(View view, FloatingParams.RemovedReason removedReason) {
        if (view != null && floatingParams != null && view == floatingParams.getView()) {
            // Order matters: the callback is unregistered and onBeforeRemoved fires while
            // floatingParams is still set, then the view is detached, then onRemoved fires, and
            // only then is floatingParams cleared.
            ProcessFgBgWatcher.getInstance().unregisterCallback(fgBgCallback);
            LogUtils.e(logTag, "removeFromWindow, view=" + view + ", reason=" + removedReason);
            if (floatingParams != null && floatingParams.getStateListener() != null) {
                floatingParams.getStateListener().onBeforeRemoved(view, removedReason);
            }

            try {
                roundContainer.removeView(view);
                if (activityRef != null && activityRef.get() != null) {
                    removeViewFromDecor(activityRef.get(), containerLayout);
                }
            } catch (Throwable throwable) {
                LogUtils.printThrowable(logTag, throwable);
                // On failure floatingParams stays set, so the view still counts as floating.
                return false;
            }
            if (floatingParams != null && floatingParams.getStateListener() != null) {
                floatingParams.getStateListener().onRemoved();
            }
            // Clearing this lets a later addToWindow accept the same view again.
            floatingParams = null;
            LogUtils.e(logTag, "removeFromWindow finished, view=" + view + ", reason=" + removedReason);
            return true;
        } else {
            LogUtils.d(logTag, "removeFromWindow, wm invalid or invalid params");
            return false;
        }
    }

    /**
     * 将视图添加到当前Activity的DecorView上
     */
    private void addViewToDecor(View view, ViewGroup.LayoutParams params) {
        // This silently does nothing when the activity is gone, its decor is not a FrameLayout, or
        // the decor has no children.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        try {
            View decor = activityRef.get().getWindow().getDecorView();
            if (!(decor instanceof FrameLayout)) {
                return;
            }
            FrameLayout frameLayout = (FrameLayout) decor;
            if (frameLayout.getChildCount() <= 0) {
                return;
            }

            frameLayout.addView(view, params);
        } catch (Exception e) {
            LogUtils.printThrowable(logTag, e);
        }
    }

    @Override
    public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        // setLayoutParams schedules a relayout, and postInvalidate adds a redraw request that may
        // be issued from any thread.
        view.setLayoutParams(params);
        view.postInvalidate();
    }

    /**
     * 将视图从其父布局中移除
     */
    private void removeViewFromDecor(Activity activity, View view) {
        // The view is removed from its actual parent, which is the decor when addViewToDecor put
        // it there. A view with no parent is left alone.
        if (activity == null) {
            return;
        }
        try {
            View decor = activity.getWindow().getDecorView();
            if (!(decor instanceof FrameLayout)) {
                return;
            }
            FrameLayout frameLayout = (FrameLayout) decor;
            if (frameLayout.getChildCount() <= 0) {
                return;
            }

            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(logTag, e);
        }
    }
}
