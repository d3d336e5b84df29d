/*
 * Acts as the root layout of the face liveness screen: it owns six widgets (camera, title bar,
 * navigation, hint, mask, tip) and gives the activity null-guarded methods that forward to them.
 * initWidgets must run first. It derives a frame width and centre point from the display size,
 * releases any earlier widgets, creates and initialises new ones, fits them to that frame and
 * resets them. Until then every forwarding method does nothing. A tap on the navigation start
 * button begins a delayed mask scale animation that also scales the camera and ends with
 * LayoutListener.onScaleEnd. onDestroy clears the listener and the activity, and this cancels the
 * pending callbacks' effects.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.build.CameraWidget;
import com.alibaba.security.biometrics.build.HintWidget;
import com.alibaba.security.biometrics.build.MaskWidget;
import com.alibaba.security.biometrics.build.NavigationWidget;
import com.alibaba.security.biometrics.build.TipWidget;
import com.alibaba.security.biometrics.build.TitleBarWidget;
import com.alibaba.security.biometrics.build.WidgetManager;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

public class FaceLivenessLayout extends RelativeLayout {

    protected CameraWidget cameraWidget;
    protected TitleBarWidget titleBarWidget;
    protected NavigationWidget navigationWidget;
    protected HintWidget hintWidget;
    protected MaskWidget maskWidget;
    protected TipWidget tipWidget;
    /**
     * Is set by initWidgets and cleared by onDestroy. postOnUiThread and the action-count lookup
     * depend on it being non-null.
     */
    protected FaceLivenessActivity activity;
    /**
     * Receives title bar and animation events. It is re-checked at each callback because onDestroy
     * can clear it while a delayed task or animation is still pending.
     */
    protected LayoutListener listener;
    protected WindowManager windowManager;
    /** 校验框大小，取屏幕宽的 540 / 750 */
    private int layoutWidth;
    /** 校验框的中心位于屏幕的 498 / 1334 的位置 */
    private Point centerPoint = new Point();

    public FaceLivenessLayout(Context context) {
        super(context);
    }

    public FaceLivenessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceLivenessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void releaseWidgets() {
        // Runs in initWidgets before new widgets are built, so calling initWidgets again releases
        // the previous set. The null checks cover the first call, when no widgets exist yet.
        WidgetManager.getInstance().clear();
        if (cameraWidget != null) {
            cameraWidget.release();
        }
        if (titleBarWidget != null) {
            titleBarWidget.release();
        }
        if (navigationWidget != null) {
            navigationWidget.release();
        }
        if (hintWidget != null) {
            hintWidget.release();
        }
        if (maskWidget != null) {
            maskWidget.release();
        }
        if (tipWidget != null) {
            tipWidget.release();
        }
    }

    /**
     * 重置布局
     */
    public void reset() {
        // Resets only the camera, title bar and mask widgets. The navigation, hint and tip widgets
        // keep their state.
        LogUtil.debug("FaceLivenessLayout", "[reset] start ...");
        if (cameraWidget != null) {
            cameraWidget.reset();
        }

        if (titleBarWidget != null) {
            titleBarWidget.reset();
        }

        if (maskWidget != null) {
            maskWidget.reset();
        }
        LogUtil.debug("FaceLivenessLayout", "[reset] ... end");
    }

    /**
     * 根据当前屏幕大小，调整控件的布局
     */
    private void fitInScreen() {
        LogUtil.debug("FaceLivenessLayout", "[fitInScreen] start ...");
        // Every widget gets the same centre point and frame width, so all of them line up around
        // one frame.
        if (cameraWidget != null) {
            cameraWidget.fitInScreen(centerPoint, layoutWidth);
        }

        if (titleBarWidget != null) {
            titleBarWidget.fitInScreen(centerPoint, layoutWidth);
        }

        if (navigationWidget != null) {
            navigationWidget.fitInScreen(centerPoint, layoutWidth);
        }

        if (hintWidget != null) {
            hintWidget.fitInScreen(centerPoint, layoutWidth);
        }

        if (maskWidget != null) {
            maskWidget.fitInScreen(centerPoint, layoutWidth);
        }

        if (tipWidget != null) {
            tipWidget.fitInScreen(centerPoint, layoutWidth);
        }
    }


    /** 初始化所有的控件 */
    public void initWidgets(FaceLivenessActivity activity) {
        LogUtil.debug("FaceLivenessLayout", "[initWidgets] start ...");
        this.activity = activity;

        // Uses the application context so the stored WindowManager is not tied to this view's
        // context.
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // 初始化校验框的大小及中心位置
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Multiplying before dividing keeps integer precision. Example: a 1080x1920 display gives
        // layoutWidth = 583200/750 = 777 and a centre of (540, 956160/1334 = 716).
        layoutWidth = (540 * width) / 750;
        centerPoint = new Point(width / 2, (498 * height) / 1334);

        // Must come before the new widgets are assigned, or the old widgets would be lost without
        // being released.
        releaseWidgets();

        // 摄像头控件
        cameraWidget = new CameraWidget(this, windowManager);
        cameraWidget.init();

        // 标题栏控件
        titleBarWidget = new TitleBarWidget(this, windowManager, new TitleBarWidget.TitleBarListener() {
            @Override
            public void onStartDetect() {
                if (listener != null) {
                    listener.onStartDetect();
                }
            }

            @Override
            public void onCameraStateChanged(boolean isIntent) {
                if (listener != null) {
                    listener.onCameraStateChanged(isIntent);
                }
            }
        });
        titleBarWidget.init();

        // 提示控件
        hintWidget = new HintWidget(this, windowManager);
        hintWidget.init();

        // 遮罩控件
        maskWidget = new MaskWidget(this, windowManager);
        maskWidget.init();
        // The height is passed first and the width second, in the order this MaskWidget method
        // takes them.
        maskWidget.setScreenSize(height, width);

        tipWidget = new TipWidget(this, windowManager);
        tipWidget.init();

        // 导航控件
        navigationWidget = new NavigationWidget(this, windowManager, new NavigationWidget.NavigationListener() {
            @Override
            public void onNavStartClick() {
                LogUtil.debug("FaceLivenessLayout", "... run onNavStartClick");
                // Navigation starts and the mask and hint switch state at once. The scale sequence
                // itself waits for the 500 delay posted below.
                startNavigation();
                maskWidget.onNavigationStart();
                hintWidget.reset();
                try {
                    // 延迟后开始缩放校验框
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debug("FaceLivenessLayout", "... run startScale ...");
                            // Is checked when the delayed task runs, so if onDestroy cleared the
                            // listener during the delay, the hint, mask and camera are left as
                            // they are.
                            if (listener != null) {
                                hintWidget.dismiss();
                                maskWidget.hideCover();
                                // The cover is hidden and refreshing is paused for the length of
                                // the scale animation, and the cover comes back in onScaleEnd.
                                maskWidget.pauseRefresh();
                                LogUtil.debug("FaceLivenessLayout", "... run startScaleMaskView");
                                maskWidget.startScale(2.5f, 1.0f, 280, new MaskView.MaskAnimationListener() {
                                    @Override
                                    public void onScaleStart() {
                                        LogUtil.debug("FaceLivenessLayout", "... run scaleCamera");
                                        // The camera view is resized when the mask animation
                                        // begins, so the two change together.
                                        cameraWidget.scaleCamera(0.85f);
                                    }

                                    @Override
                                    public void onScaleEnd() {
                                        LogUtil.debug("FaceLivenessLayout", "...... run onScaleEnd");
                                        // listener is checked again here. It was non-null when
                                        // the animation began, but it can be nulled before the
                                        // animation ends.
                                        if (listener != null) {
                                            listener.onScaleEnd();
                                        }
                                        // The cover is shown again even when the listener is gone,
                                        // so the mask does not stay hidden.
                                        maskWidget.showCover();
                                    }
                                });
                            }
                        }
                    }, 500);
                } catch (Throwable throwable) {
                    LogUtil.error("FaceLivenessLayout", throwable);
                }
            }
        });
        // KEY_ACTION_COUNT defaults to 2. A count of exactly 1 selects navigation mode 5, and any
        // other value selects mode 10. The activity was assigned at the top of this method, so
        // getActivity is non-null here.
        if (getActivity().getConfig().getParams().getInt("KEY_ACTION_COUNT", 2) == 1) {
            navigationWidget.setNavigationMode(5);
        } else {
            navigationWidget.setNavigationMode(10);
        }
        navigationWidget.init();

        // The order matters: the release step runs before the widgets are created, then the widgets are
        // sized to the frame computed above, then returned to their reset state.
        fitInScreen();
        reset();

        LogUtil.debug("FaceLivenessLayout", "[initWidgets] ... end");
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        LogUtil.debug("FaceLivenessLayout", "[onDestroy] start ...");
        // Clearing the listener first means the delayed scale task and the animation-end callback
        // no longer reach the activity.
        setListener(null);

        if (cameraWidget != null) {
            cameraWidget.onDestroy();
        }
        if (titleBarWidget != null) {
            titleBarWidget.onDestroy();
        }
        if (navigationWidget != null) {
            navigationWidget.onDestroy();
        }
        if (hintWidget != null) {
            hintWidget.onDestroy();
        }
        if (maskWidget != null) {
            maskWidget.onDestroy();
        }
        if (tipWidget != null) {
            tipWidget.onDestroy();
        }
        if (activity != null) {
            // Dropping the activity makes postOnUiThread do nothing from this point on.
            activity = null;
        }
        LogUtil.debug("FaceLivenessLayout", "[onDestroy] ... end");
    }

    /**
     * 获取 Activity
     *
     * @return Activity
     */
    public FaceLivenessActivity getActivity() {
        return activity;
    }

    /**
     * 注册 Callback
     *
     * @param listener listener
     */
    public void setListener(LayoutListener listener) {
        LogUtil.debug("FaceLivenessLayout", "[setCallback] start ...");
        this.listener = listener;
        LogUtil.debug("FaceLivenessLayout", "[setCallback] ... end");
    }

    /**
     * 打开摄像头
     */
    public void startCamera(boolean startPreview) {
        if (cameraWidget != null) {
            cameraWidget.startCamera(startPreview);
        }
    }

    /**
     * 设置 sufaceView listener
     *
     * @param listener listener
     */
    public void setCameraSurfaceViewListener(CameraSurfaceView.SurfaceViewListener listener) {
        if (cameraWidget != null) {
            cameraWidget.setSurfaceViewListener(listener);
        }
    }

    /**
     * 重置摄像头控件
     */
    public void resetCamera() {
        if (cameraWidget != null) {
            cameraWidget.reset();
        }
    }

    /**
     * 关闭摄像头
     */
    public void stopCamera() {
        if (cameraWidget != null) {
            cameraWidget.stopCamera();
        }
    }

    /**
     * 启动标题栏动画
     */
    public void startTitleBarAnimation() {
        if (titleBarWidget != null) {
            titleBarWidget.startAnimation();
        }
    }

    /**
     * 停止标题栏动画
     */
    public void stopTitleBarAnimation() {
        if (titleBarWidget != null) {
            titleBarWidget.stopAnimation();
        }
    }

    /**
     * 设置标题栏音频播放开关
     *
     * @param state 开关状态
     */
    public void setTitleBarSoundEnable(boolean state) {
        if (titleBarWidget != null) {
            titleBarWidget.setSoundEnable(state);
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        if (titleBarWidget != null) {
            titleBarWidget.reset();
        }
    }

    /**
     * 显示标题栏
     */
    public void showTitleBar() {
        if (titleBarWidget != null) {
            titleBarWidget.show();
        }
    }

    /**
     * 判断导航是否开始
     *
     * @return 导航状态
     */
    public boolean isNavigationStarted() {
        // Returns false before initWidgets, when no navigation widget exists.
        boolean result = false;
        if (navigationWidget != null) {
            result = navigationWidget.isStarted();
        }
        return result;
    }

    /** 启动导航 */
    public void startNavigation() {
        if (navigationWidget != null) {
            navigationWidget.start();
        }
    }

    /**
     * 设置导航语
     *
     * @param text 导航语字符串
     */
    public void setNavigationText(String text) {
        if (navigationWidget != null) {
            navigationWidget.setText(text);
        }
    }

    /**
     * 显示遮罩提示
     *
     * @param tip       提示语
     * @param direction 提示信息框指向
     */
    public void showMaskTip(String tip, int direction) {
        if (maskWidget != null) {
            // The old tip is cleared first, so only one mask tip is shown at a time.
            maskWidget.clearTip();
            maskWidget.showTip(tip, direction);
        }
    }

    /**
     * 设置校验进度 progress
     *
     * @param progress 校验进度
     */
    public void setMaskProgress(int progress) {
        if (maskWidget != null) {
            maskWidget.setProgress(progress);
        }
    }

    /**
     * 关闭遮罩控件
     */
    public void hideMask() {
        if (maskWidget != null) {
            maskWidget.hide();
        }
    }

    /**
     * 设置遮罩提示语
     *
     * @param maskText 遮罩提示语
     */
    public void setMaskText(String maskText) {
        if (maskWidget != null) {
            maskWidget.setText(maskText);
        }
    }

    /**
     * 启动遮罩动画
     */
    public void startMaskAnimation() {
        if (maskWidget != null) {
            maskWidget.startAnimation();
        }
    }

    /**
     * 显示完整的遮罩
     */
    public void showMaskFull() {
        if (maskWidget != null) {
            // Fills the mask progress to 100 in place of the current value.
            maskWidget.fillProgress(100);
        }
    }

    /**
     * 显示检测动作
     *
     * @param detectType
     * @param index
     * @param totalCount
     */
    public void showDetectAction(LivenessDetector.DetectType detectType, int index, int totalCount) {
        if (maskWidget != null) {
            maskWidget.showDetectAction(detectType, index, totalCount);
        }
    }

    /**
     * 设置遮罩控件可见性
     *
     * @param visible 可见性
     */
    public void setMaskVisible(boolean visible) {
        if (maskWidget != null) {
            maskWidget.setMaskVisible(visible);
            // The title bar is shown whatever the value of visible, but only when the mask widget
            // exists.
            showTitleBar();
        }
    }

    /**
     * 清空遮罩悬浮控件
     */
    public void clearMask() {
        if (maskWidget != null) {
            maskWidget.clear();
        }
    }

    /**
     * 设置动作类型
     *
     * @param detectType 动作类型
     */
    public void setDetectType(LivenessDetector.DetectType detectType) {
        if (maskWidget != null) {
            maskWidget.setDetectType(detectType);
        }
    }

    /**
     * 重置遮罩及摄像头控件
     */
    public void resetAll() {
        if (maskWidget != null) {
            // Resets only the mask and camera widgets, leaving the title bar alone, unlike reset.
            maskWidget.reset();
        }
        if (cameraWidget != null) {
            cameraWidget.reset();
        }
    }

    /**
     * 暂停遮罩
     */
    public void pauseMask() {
        if (maskWidget != null) {
            maskWidget.pause();
        }
    }

    /**
     * 显示错误信息
     *
     * @param errorCode 错误码
     */
    public void showTip(int errorCode, LayoutListener listener) {
        if (maskWidget != null) {
            // The mask tip is cleared so the error tip is the only tip on screen. The listener
            // given here goes to the tip widget and does not replace this.listener.
            maskWidget.clearTip();
        }
        if (tipWidget != null) {
            tipWidget.showTip(errorCode, listener);
        }
    }

    public void hideTip() {
        if (maskWidget != null) {
            maskWidget.clearTip();
        }

        if (tipWidget != null) {
            tipWidget.hide();
        }
    }

    public void setTipListener(LayoutListener listener) {
        if (maskWidget != null) {
            maskWidget.clearTip();
        }

        if (tipWidget != null) {
            tipWidget.setListener(listener);
        }
    }

    /**
     * 发送消息到 UI 线程
     *
     * @param action 动作
     */
    public void postOnUiThread(Runnable action) {
        // The action is dropped without notice when there is no activity, that is, before
        // initWidgets or after onDestroy.
        if (activity != null) {
            try {
                activity.runOnUiThread(action);
            } catch (Throwable throwable) {
                LogUtil.error("FaceLivenessLayout", throwable);
            }
        }
    }

    /**
     * 控件 Callback
     * <p>
     * 主要用于 FaceLivenessLayout 的子控件对 Activity 的响应回调
     * </p>
     */
    public interface LayoutListener {

        /**
         * onStartDetect and onCameraStateChanged are forwarded from the title bar widget.
         * onScaleEnd fires when the navigation scale animation finishes.
         */
        void onStartDetect();

        void onScaleEnd();

        void onCameraStateChanged(boolean isIntent);

        // 相机预览宽高变化
        void onFitSizeChanged(int previewWidth, int previewHeight);
    }
}
