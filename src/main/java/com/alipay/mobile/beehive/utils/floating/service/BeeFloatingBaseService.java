/*
 * Hosts a draggable floating video window and keeps its geometry inside the screen. A subclass
 * attaches containerLayout, which is inflated once in the constructor, and implements addToWindow,
 * removeFromWindow and updateViewLayout. This class writes sizes and positions into the layout
 * params held by floatingParams and pushes them out through updateViewLayout. adjustParams fixes
 * the first size from the content's aspect ratio and stores that ratio in lastWidth/lastHeight,
 * which enterSmallMode and enterBigMode reuse later. Dragging and edge snapping handle both
 * WindowManager.LayoutParams (x/y) and FrameLayout.LayoutParams (margins), while the mode switches
 * resize only the former. Foreground/background changes, taps and button clicks are reported to
 * the state listener stored in floatingParams.
 */
package com.alipay.mobile.beehive.utils.floating.service;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.R;
import com.alipay.mobile.beehive.utils.floating.FloatingParams;
import com.alipay.mobile.beehive.utils.floating.OnFloatingStateChangedListener;
import com.alipay.mobile.beehive.utils.floating.view.RoundAngleFrameLayout;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public abstract class BeeFloatingBaseService {
    /**
     * The hashCode is part of the tag so that log lines from different instances can be told
     * apart.
     */
    protected final String logTag = "BeeFloatingService[" + hashCode() + "]";

    /**
     * The gap, in the same pixel units as screenSize, that initial placement, clamping and
     * snapping keep between the window and the screen edges.
     */
    protected static final int WINDOW_MARGIN = 30; // Floating Window Layout Margins

    protected static final float RATIO_SCREEN_WIDTH = 0.45f; // Floating Window Relative To Screen Width Ratio For Horizontal Video
    protected static final float RATIO_SCREEN_HEIGHT = 0.3f; // Floating Window Relative To Screen Height Ratio For Vertical Video

    /**
     * updateScreenInfo fills this from the application's default display, and a subclass may
     * overwrite it from an activity's display. It stays at (0,0) if the first read throws.
     */
    protected Point screenSize = new Point();

    /**
     * These hold the content's width and height, not the window's, and are used only for their
     * ratio. They start at 1 so the divisions in enterSmallMode and enterBigMode have a non-zero
     * divisor before adjustParams has stored real values.
     */
    protected int lastWidth = 1;
    protected int lastHeight = 1;

    /**
     * This is null while nothing is floating, and the handlers below test it before use.
     */
    protected FloatingParams floatingParams; // Floating Window Params
    /**
     * adjustParams places the window only for LEFT or RIGHT. Any other value leaves x or the
     * margins as they were.
     */
    protected FloatingParams.FloatingPosition position = FloatingParams.FloatingPosition.RIGHT;

    protected FrameLayout containerLayout; // Container For Floating View, Close And Switch Buttons
    protected RoundAngleFrameLayout roundContainer; // RoundAngle Layout
    protected View closeArea;
    protected ImageView switchButton;

    /**
     * Both foreground/background listeners below write this flag, whether or not they notify the
     * state listener.
     */
    protected boolean inBackground;
    /**
     * Only the switch button reads and flips this flag.
     */
    protected boolean smallMode;

    /**
     * Field initialisers, including the fgBgMonitor lookup through LauncherApplicationAgent, run
     * before this body. screenSize is measured first, then the container and its listeners are
     * built from the given context.
     */
    public BeeFloatingBaseService(Context context) {
        updateScreenInfo();
        initViews(context);
    }

    /**
     * A process-level watcher callback. Each move flips inBackground and reports the new state to
     * the listener, but it does not remove the window.
     */
    protected ProcessFgBgWatcher.FgBgCallback fgBgCallback = new ProcessFgBgWatcher.FgBgCallback() {
        @Override
        public final void onMoveToForeground(String s) {
            inBackground = false;
            LogUtils.d(logTag, "onMoveToForeground, s=" + s);
            if (floatingParams != null && floatingParams.getStateListener() != null) {
                floatingParams.getStateListener().onBackgroundChanged(false);
            }
        }

        @Override
        public final void onMoveToBackground(String s) {
            inBackground = true;
            LogUtils.d(logTag, "onMoveToBackground, s=" + s + ", call removeFromWindow");
            if (floatingParams != null && floatingParams.getStateListener() != null) {
                floatingParams.getStateListener().onBackgroundChanged(true);
            }
        }
    };

    /**
     * This is obtained once per instance from the application context. The listener below queries
     * it to decide whether the whole app has changed state.
     */
    protected FgBgMonitor fgBgMonitor = FgBgMonitor.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());

    /**
     * inBackground is set for every event. The state listener hears of a background move only when
     * the monitor reports no foreground process, and of a foreground move only when it reports
     * one.
     */
    protected FgBgMonitor.FgBgListener fgBgListener = new FgBgMonitor.FgBgListener() {
        @Override
        public final void onMoveToBackground(FgBgMonitor.ProcessInfo processInfo) {
            inBackground = true;
            LogUtils.d(logTag, "onMoveToBackground, processInfo.processName=" + processInfo.getProcessName());
            if (fgBgMonitor.getForegroundProcess() == null) {
                if (floatingParams != null && floatingParams.getStateListener() != null) {
                    floatingParams.getStateListener().onBackgroundChanged(true);
                }
            }
        }

        @Override
        public final void onMoveToForeground(FgBgMonitor.ProcessInfo processInfo) {
            inBackground = false;
            LogUtils.d(logTag, "onMoveToForeground, processInfo.processName=" + processInfo.getProcessName());
            if (fgBgMonitor.getForegroundProcess() != null) {
                if (floatingParams != null && floatingParams.getStateListener() != null) {
                    floatingParams.getStateListener().onBackgroundChanged(false);
                }
            }
        }
    };

    public final boolean isInBackground() {
        return inBackground;
    }

    public abstract boolean onScreenSizeChanged(Context activity);

    public abstract boolean addToWindow(Context context, View view, FloatingParams.FloatingPosition position, int width,
                                        int height, OnFloatingStateChangedListener changedListener);

    public abstract boolean removeFromWindow(FloatingParams.RemovedReason removedReason);

    public abstract boolean removeFromWindow(View view, FloatingParams.RemovedReason removedReason);

    /**
     * Each geometry change in this class ends by calling this on containerLayout, passing the
     * layout params it has just mutated in place.
     */
    public abstract void updateViewLayout(View view, ViewGroup.LayoutParams params);

    /** Takes the floating window off screen for a while; only a system-window float has one to take off. */
    public void hideTemporary() {
    }

    /** Puts back what hideTemporary took off. */
    public void showAfterTemporaryHide() {
    }

    /**
     * 此方法用于等比例窗口微调
     */
    public final synchronized void adjustWindowSize(View view, FloatingParams.FloatingPosition position, int width, int height) {
        // This resizes only the view currently floating. Calls for any other view, or when nothing
        // floats, are logged and ignored.
        LogUtils.verbose(logTag, "adjustWindowSize, view=" + view + ", width=" + width + ", height=" + height);
        if (view == null || floatingParams == null || view != floatingParams.getView()) {
            LogUtils.d(logTag, "adjustWindowSize, wm invalid or invalid params");
            return;
        }

        if (null != floatingParams && null != floatingParams.getLayoutParams()) {
            ViewGroup.LayoutParams params = floatingParams.getLayoutParams();
            // adjustParams also overwrites lastWidth/lastHeight, so later mode switches use the
            // new aspect ratio. It then moves the window back to its bottom corner for the given
            // position.
            adjustParams(params, position, width, height);
            updateViewLayout(containerLayout, params);
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * 收到了小视频窗口被别的播放器抢占通知
     */
    public final synchronized void onNewPlayerRunning() {
        // The current view is removed with reason ANOTHER_PLAYER, so the listener sees
        // onBeforeRemoved with that reason. Nothing happens if nothing is floating.
        LogUtils.d(logTag, "onNewPlayerRunning, call removeFromWindow");
        if (floatingParams != null && floatingParams.getView() != null) {
            removeFromWindow(floatingParams.getView(), FloatingParams.RemovedReason.ANOTHER_PLAYER);
        }
    }

    /**
     * Enlarges the window. Only WindowManager.LayoutParams are resized; other param types are just
     * reapplied, and the listener still receives onSmallModeChanged(false).
     */
    public final void enterBigMode() {
        if (floatingParams != null && floatingParams.getLayoutParams() != null) {
            // Screen size is re-read because rotation may have changed since the window was
            // placed.
            updateScreenInfo();
            ViewGroup.LayoutParams params = floatingParams.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams newParams = (WindowManager.LayoutParams) params;
                int width = lastWidth;
                int height = lastHeight;
                LogUtils.verbose(logTag, "enterSmallMode，before adjustParams, width=" + width + ", height=" + height);

                // Landscape content spans the screen width minus both margins, with height kept in
                // ratio. For example, on a 1080x1920 screen with lastWidth 1920 and lastHeight
                // 1080: width 1020, newHeight (int)(0.5625*1020)=573, and y shifts by 573-1080,
                // i.e. down 507, before the clamp below.
                if (width >= height) { // 横屏视频
                    newParams.x = WINDOW_MARGIN;
                    newParams.width = screenSize.x - WINDOW_MARGIN * 2;
                    int newHeight = (int) ((float) height / width * newParams.width);
                    newParams.y -= (newHeight - height);
                    newParams.height = newHeight;
                } else { // 竖屏视频
                    // 宽高分别 * 2
                    newParams.height *= 2;
                    newParams.y = screenSize.y - newParams.height - WINDOW_MARGIN;

                    newParams.width *= 2;
                    newParams.x = screenSize.x - newParams.width - WINDOW_MARGIN;
                }

                LogUtils.verbose(logTag, "enterBigMode， adjustParams, newWidth=" + newParams.width + ", newHeight=" + newParams.height);

                // The lower bound is tested first. If the window is wider or taller than the
                // screen minus both margins, the result sits at WINDOW_MARGIN even though that
                // exceeds the upper bound.
                if (newParams.x < WINDOW_MARGIN) {
                    newParams.x = WINDOW_MARGIN;
                } else if (newParams.x > screenSize.x - newParams.width - WINDOW_MARGIN) {
                    newParams.x = screenSize.x - newParams.width - WINDOW_MARGIN;
                }

                if (newParams.y < WINDOW_MARGIN) {
                    newParams.y = WINDOW_MARGIN;
                } else if (newParams.y > screenSize.y - newParams.height - WINDOW_MARGIN) {
                    newParams.y = screenSize.y - newParams.height - WINDOW_MARGIN;
                }
            }
            updateViewLayout(containerLayout, params);
            if (floatingParams != null && floatingParams.getStateListener() != null) {
                floatingParams.getStateListener().onSmallModeChanged(false);
            }
        }
    }

    /**
     * Shrinks the window back to the sizes adjustParams would compute, but always anchors it to
     * the bottom-right whatever position was requested, and leaves lastWidth/lastHeight untouched.
     * Non-WindowManager params are only reapplied, and the listener receives
     * onSmallModeChanged(true).
     */
    public final void enterSmallMode() {
        if (floatingParams != null && floatingParams.getLayoutParams() != null) {
            updateScreenInfo();
            ViewGroup.LayoutParams params = floatingParams.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams newParams = (WindowManager.LayoutParams) params;
                int width = lastWidth;
                int height = lastHeight;
                LogUtils.verbose(logTag, "enterSmallMode，before adjustParams, width=" + width + ", height=" + height);

                int newWidth;
                int newHeight;
                // Example on a 1080x1920 screen with 16x9 content: newWidth (int)(1080*0.45)=486,
                // newHeight (int)(486*9/16)=273, placed at x=1080-486-30=564 and
                // y=1920-273-30=1617.
                if (width >= height) { // 横屏视频
                    newWidth = (int) (screenSize.x * RATIO_SCREEN_WIDTH);
                    newHeight = (int) ((float) newWidth * height / width);
                } else { // 竖屏视频
                    newHeight = (int) (screenSize.y * RATIO_SCREEN_HEIGHT);
                    newWidth = (int) ((float) newHeight * width / height);
                }
                params.width = newWidth;
                params.height = newHeight;

                newParams.x = screenSize.x - newWidth - WINDOW_MARGIN;
                newParams.y = screenSize.y - newHeight - WINDOW_MARGIN;

                LogUtils.verbose(logTag, "enterSmallMode， adjustParams, newWidth=" + newParams.width + ", newHeight=" + newParams.height);

                if (newParams.x < WINDOW_MARGIN) {
                    newParams.x = WINDOW_MARGIN;
                } else if (newParams.x > screenSize.x - newParams.width - WINDOW_MARGIN) {
                    newParams.x = screenSize.x - newParams.width - WINDOW_MARGIN;
                }

                if (newParams.y < WINDOW_MARGIN) {
                    newParams.y = WINDOW_MARGIN;
                } else if (newParams.y > screenSize.y - newParams.height - WINDOW_MARGIN) {
                    newParams.y = screenSize.y - newParams.height - WINDOW_MARGIN;
                }
            }
            updateViewLayout(containerLayout, params);
            if (floatingParams != null && floatingParams.getStateListener() != null) {
                floatingParams.getStateListener().onSmallModeChanged(true);
            }
        }
    }

    private void initViews(Context context) {
        // Inflated with a null parent, so containerLayout belongs to no view tree until a subclass
        // adds it somewhere.
        containerLayout = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_bee_player_floating_window_container, null);

        /**
         * 拖动更新布局参数
         */
        roundContainer = (RoundAngleFrameLayout) containerLayout.findViewById(R.id.fl_bee_floating_view_container);
        // Gesture order for a drag: onTouchDown refreshes screenSize, each onScrolled moves and
        // clamps the window, and onTouchUp or onClicked snaps it to a side edge.
        roundContainer.setOnScrollListener(new RoundAngleFrameLayout.OnScrollListener() {
            @Override
            public final void onTouchDown() {
                updateScreenInfo(); // 当屏幕旋转时，及时更新屏幕尺寸信息
            }

            @Override
            public final void onScrolled(int dx, int dy) {
                if (floatingParams == null || floatingParams.getLayoutParams() == null) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = floatingParams.getLayoutParams();
                if (layoutParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams newParams = (WindowManager.LayoutParams) layoutParams;
                    // dx and dy are deltas since the previous scroll event, so the offsets
                    // accumulate in the shared params object.
                    newParams.x += dx;
                    newParams.y += dy;

                    if (newParams.x < WINDOW_MARGIN) {
                        newParams.x = WINDOW_MARGIN;
                    } else if (newParams.x > screenSize.x - newParams.width - WINDOW_MARGIN) {
                        newParams.x = screenSize.x - newParams.width - WINDOW_MARGIN;
                    }

                    if (newParams.y < WINDOW_MARGIN) {
                        newParams.y = WINDOW_MARGIN;
                    } else if (newParams.y > screenSize.y - newParams.height - WINDOW_MARGIN) {
                        newParams.y = screenSize.y - newParams.height - WINDOW_MARGIN;
                    }

                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    // Margins act as x/y here because adjustParams set the gravity to LEFT|TOP.
                    FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) layoutParams;
                    newParams.leftMargin += dx;
                    newParams.topMargin += dy;

                    if (newParams.leftMargin < WINDOW_MARGIN) {
                        newParams.leftMargin = WINDOW_MARGIN;
                    } else if (newParams.leftMargin > screenSize.x - newParams.width - WINDOW_MARGIN) {
                        newParams.leftMargin = screenSize.x - newParams.width - WINDOW_MARGIN;
                    }

                    if (newParams.topMargin < WINDOW_MARGIN) {
                        newParams.topMargin = WINDOW_MARGIN;
                    } else if (newParams.topMargin > screenSize.y - newParams.height - WINDOW_MARGIN) {
                        newParams.topMargin = screenSize.y - newParams.height - WINDOW_MARGIN;
                    }

                    LogUtils.verbose(logTag, "onScrolled, leftMargin="
                            + newParams.leftMargin
                            + ", topMargin="
                            + newParams.topMargin
                            + ", width="
                            + newParams.width
                            + ", height="
                            + newParams.height
                            + ", screen.width="
                            + screenSize.x
                            + ", screen.height="
                            + screenSize.y);
                }
                // The mutated params are reapplied after every move, including when the type
                // matched neither branch.
                updateViewLayout(containerLayout, layoutParams);
            }

            @Override
            public final void onClicked() {
                // A tap also snaps the window to the nearest side before the listener hears
                // VIEW_CLICKED.
                snapToEdge();
                if (floatingParams != null && floatingParams.getStateListener() != null) {
                    floatingParams.getStateListener().onUserAction(FloatingParams.UserAction.VIEW_CLICKED);
                }
            }

            @Override
            public final void onTouchUp() {
                snapToEdge();
            }
        });

        /**
         * 关闭小窗口
         */
        closeArea = containerLayout.findViewById(R.id.fl_close_area);
        // The listener acts only on ACTION_DOWN and returns true for every action, so the close
        // happens at the start of the touch.
        closeArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.d(logTag, "CloseButton ACTION_DOWN");
                    if (floatingParams != null && floatingParams.getStateListener() != null) {
                        floatingParams.getStateListener().onUserAction(FloatingParams.UserAction.CLOSE_CLICKED);
                    }
                    if (floatingParams != null) {
                        // Whatever view floatingParams holds is removed with reason USER, after
                        // the listener has heard CLOSE_CLICKED.
                        removeFromWindow(floatingParams.getView(), FloatingParams.RemovedReason.USER);
                    }
                }
                return true;
            }
        });
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LogUtils.d(logTag, "CloseButton onClicked");
                if (floatingParams != null && floatingParams.getStateListener() != null) {
                    floatingParams.getStateListener().onUserAction(FloatingParams.UserAction.CLOSE_CLICKED);
                }
                if (floatingParams != null) {
                    removeFromWindow(floatingParams.getView(), FloatingParams.RemovedReason.USER);
                }
            }
        });

        /**
         * 大小窗口切换方法
         */
        switchButton = (ImageView) containerLayout.findViewById(R.id.iv_switch_window);
        // The flag is checked and then flipped, so successive clicks alternate between
        // enterSmallMode and enterBigMode, and the icon is swapped each time.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LogUtils.d(logTag, "SwitchButton onClicked");
                if (smallMode) {
                    enterSmallMode();
                    smallMode = false;
                    switchButton.setImageResource(R.drawable.iv_floating_change_big);
                } else {
                    enterBigMode();
                    smallMode = true;
                    switchButton.setImageResource(R.drawable.iv_floating_change_small);
                }
            }
        });
    }

    /**
     * 松手后将窗口贴靠到最近的左右边缘
     */
    private void snapToEdge() {
        ViewGroup.LayoutParams params = floatingParams.getLayoutParams();
        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) params;
            LogUtils.verbose(logTag, "onTouch ACTION_UP, params.x=" + p.x + ", params.width=" + p.width);
            // midX is half of the horizontal travel range, which amounts to comparing the window's
            // centre with the screen's centre. For example, with a 1080 screen and a 486 window,
            // midX=297: x=200 snaps to 30 and x=400 snaps to 564. Only x changes.
            int midX = (screenSize.x - p.width) / 2;
            if (p.x < midX) {
                p.x = WINDOW_MARGIN;
            } else {
                p.x = screenSize.x - p.width - WINDOW_MARGIN;
            }
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
            LogUtils.info(logTag, "onTouchUp, leftMargin=" + p.leftMargin
                    + ", topMargin=" + p.topMargin);
            // Same rule applied to the left margin. The top margin is kept as dragged.
            int midX = (screenSize.x - p.width) / 2;
            if (p.leftMargin < midX) {
                p.leftMargin = WINDOW_MARGIN;
            } else {
                p.leftMargin = screenSize.x - p.width - WINDOW_MARGIN;
            }
            LogUtils.info(logTag, "onTouchUp, after calculate, leftMargin="
                    + p.leftMargin
                    + ", topMargin="
                    + p.topMargin
                    + ", width="
                    + p.width
                    + ", height="
                    + p.height
                    + ", screen.width="
                    + screenSize.x
                    + ", screen.height="
                    + screenSize.y);
        }
        // The params are applied even when neither branch matched.
        updateViewLayout(containerLayout, params);
    }

    protected final void adjustParams(ViewGroup.LayoutParams params, FloatingParams.FloatingPosition position,
                                      int width, int height) {
        LogUtils.verbose(logTag, "adjustParams, width=" + width + ", height=" + height);
        // The incoming content size is recorded first, so enterSmallMode and enterBigMode can
        // later rebuild sizes from the same ratio.
        lastWidth = width;
        lastHeight = height;

        int newWidth;
        int newHeight;
        // The long side is fixed by a screen ratio and the other side follows the aspect.
        // Landscape 16x9 on 1080x1920 gives 486x273; portrait 9x16 gives height
        // (int)(1920*0.3)=576 and width (int)(576*9/16)=324. A zero width and height give a NaN
        // quotient, which casts to 0.
        if (width >= height) { // 横屏视频
            newWidth = (int) (screenSize.x * RATIO_SCREEN_WIDTH);
            newHeight = (int) ((float) newWidth * height / width);
        } else { // 竖屏视频
            newHeight = (int) (screenSize.y * RATIO_SCREEN_HEIGHT);
            newWidth = (int) ((float) newHeight * width / height);
        }
        LogUtils.verbose(logTag, "adjustParams, newWidth=" + newWidth + ", newHeight=" + newHeight);
        params.width = newWidth;
        params.height = newHeight;
        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams newParams = (WindowManager.LayoutParams) params;
            // The window starts at the bottom margin. x is set only for LEFT or RIGHT; for
            // example, RIGHT with width 486 gives x=1080-486-30=564.
            newParams.y = screenSize.y - newHeight - WINDOW_MARGIN;
            if (position == FloatingParams.FloatingPosition.LEFT) {
                newParams.x = WINDOW_MARGIN;
            } else if (position == FloatingParams.FloatingPosition.RIGHT) {
                newParams.x = screenSize.x - newWidth - WINDOW_MARGIN;
            }
            LogUtils.verbose(logTag, "adjustParamDimension, x=" + newParams.x + ", y=" + newParams.y);
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) params;
            // LEFT|TOP gravity makes the margins absolute offsets from the parent's top-left,
            // which the drag and snap code rely on.
            newParams.gravity = Gravity.LEFT | Gravity.TOP;
            if (position == FloatingParams.FloatingPosition.LEFT) {
                newParams.leftMargin = WINDOW_MARGIN;
                newParams.topMargin = screenSize.y - newParams.height - WINDOW_MARGIN;
                LogUtils.verbose(logTag, "adjustParamDimension, leftMargin=" + newParams.leftMargin
                        + ", topMargin=" + newParams.topMargin);
            } else if (position == FloatingParams.FloatingPosition.RIGHT) {
                newParams.leftMargin = screenSize.x - newParams.width - WINDOW_MARGIN;
                newParams.topMargin = screenSize.y - newParams.height - WINDOW_MARGIN;
                LogUtils.verbose(logTag, "adjustParamDimension, leftMargin=" + newParams.leftMargin
                        + ", topMargin=" + newParams.topMargin);
            }
        }
    }

    private void updateScreenInfo() {
        try {
            WindowManager windowManager = (WindowManager) LauncherApplicationAgent.getInstance().getApplicationContext().
                    getSystemService(Context.WINDOW_SERVICE);
            // The application context's display is used, so this measures the default display
            // whichever activity hosts the window. getSize already reflects the current rotation.
            windowManager.getDefaultDisplay().getSize(screenSize);
            LogUtils.verbose(logTag, "updateScreenInfo, mScreenSize=" + screenSize);

            // The rotation is only logged. No branch changes screenSize.
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                default: {
                    LogUtils.verbose(logTag, "updateScreenInfo, rotation=ROTATION_0");
                }
                break;

                case Surface.ROTATION_90: {
                    LogUtils.verbose(logTag, "updateScreenInfo, rotation=ROTATION_90");
                }
                break;

                case Surface.ROTATION_180: {
                    LogUtils.verbose(logTag, "updateScreenInfo, rotation=ROTATION_180");
                }
                break;

                case Surface.ROTATION_270: {
                    LogUtils.verbose(logTag, "updateScreenInfo, rotation=ROTATION_270");
                }
                break;
            }
        } catch (Throwable throwable) {
            LogUtils.printThrowable(logTag, throwable);
        }
    }
}
