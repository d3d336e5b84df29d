/*
 * Stacks a full-size camera texture view, an empty frame whose bounds mark the scan region, an
 * animated ray image and an optional finder frame, and drives a ScanController that is created
 * lazily on the first active() call. Every setter stores its value in a field and forwards it at
 * once only if the controller already exists; onInitScan replays all stored values into the new
 * controller, so settings may be made before or after activation. The controller later asks
 * mGetRectInterface for the scan rectangle, which is computed from the ray frame's geometry.
 * Decoded results come back through an engine callback and are fanned out to up to three
 * listeners. Typical order is configure, active(), freeze(), release().
 */
package com.milavan.wireless.sdk.scan.alipayscan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavan.wireless.sdk.scan.R;
import com.milavan.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.milavan.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.util.ScanUtil;

/**
 * 扫描控件，组合了camera和控制逻辑
 */
public class ScanView extends FrameLayout {
    /**
     * Camera preview, added first so every later child draws above it; it is also the surface
     * handed to ScanController.init.
     */
    private APTextureView mScannerCameraView;
    /**
     * Holds no content; only its bounds matter, since ScanUtil derives both the scan rect and the
     * focus rect from it, sized by mScanRayHeight and mMarginTop.
     */
    private FrameLayout mRayView;
    private ImageView mImageView;
    /**
     * Created in the constructor but attached only by setShowFrame(true).
     */
    private ViewFinderView mViewFinderView;

    //扫码参数类设置
    private MaEngineType mMaEngineType = MaEngineType.ALL;
    /**
     * These flags are cached here because the controller does not exist until active(); onInitScan
     * copies each of them into it.
     */
    private boolean mSustained = true;
    private boolean mEnableAI = false;
    private boolean mAutoFocusArea = true;
    /**
     * Becomes true the first time the controller calls mGetRectInterface; setAutoFocusArea
     * recomputes the focus rect only after that.
     */
    private boolean mGetScanRectDone = false;
    private boolean mEnableBarcodeOcr = false;
    private boolean mEnableBarcodeRotate = false;

    /**
     * -1 is the value of LayoutParams.MATCH_PARENT, so by default the ray frame fills the view's
     * height; with the default margin of 200 the ray animation then runs from y 200 to 199, so
     * setScanRayPosition is what gives it a real sweep.
     */
    private int mScanRayHeight = -1;
    private int mMarginTop = 200;
    private boolean mHideRay = false;

    /**
     * -1 means unset: onInitScan forwards these intervals only when they are greater than zero.
     */
    private long mScanSuccessInterval = -1;
    private long mScanSameCodeInterval = -1;
    private boolean mAppendZBarPlugin = true;
    private Rect mZBarRect = null;

    private ScanController mScanController;
    private Rect mFocusRect;

    private OnScanResult mOnScanResult;
    private OnScanDetailResult mOnScanDetailResult;
    private ScanMonitorInfoCallback mScanMonitorInfoCallback;
    private ScanController.LifecycleListener mLifecycleListener;
    private boolean mAutoKeepScreenAliveInLifeCycle = true;

    /**
     * Called by the controller to learn the scan region; it uses mScanController directly, so it
     * only works after onInitScan has created it. Focus and ZBar areas are both set from the same
     * calcFocusRect result when their flags are on, and barcode OCR is re-sent as enabled once the
     * region is known.
     */
    private ScanController.GetRectInterface mGetRectInterface = new ScanController.GetRectInterface() {
        @Override
        public Rect get() {
            Rect scanRect = ScanUtil.calcScanRect(mRayView, mScanController.getBqcScanService().getCamera(), mScannerCameraView.getWidth(), mScannerCameraView.getHeight());
            mGetScanRectDone = true;
            if (mAutoFocusArea) {
                Rect focusRect = ScanUtil.calcFocusRect(mRayView, mScanController.getBqcScanService().getCamera(), mScannerCameraView.getWidth(), mScannerCameraView.getHeight());
                setFocusArea(focusRect);
            }
            if (mAppendZBarPlugin) {
                Rect focusRect = ScanUtil.calcFocusRect(mRayView, mScanController.getBqcScanService().getCamera(), mScannerCameraView.getWidth(), mScannerCameraView.getHeight());
                setZbarArea(focusRect);
            }

            if (mEnableBarcodeOcr) {
                mScanController.enableBarcodeOcr(true);
            }
            return scanRect;
        }
    };
    private boolean mNeedVibrator = true;
    private String mCameraParamsString = null;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added in draw order: camera, ray frame, ray image; FrameLayout paints later
     * children on top.
     */
    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScannerCameraView = new APTextureView(context);
        addView(mScannerCameraView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRayView = new FrameLayout(context);
        // Uses the field defaults (-1 and 200); setScanRayPosition changes them later through
        // renderRayView.
        FrameLayout.LayoutParams mRayViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScanRayHeight);
        mRayViewParams.topMargin = mMarginTop;
        addView(mRayView, mRayViewParams);

        mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.scan_ray);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);//ray拉伸
        addView(mImageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Stays hidden until startRayAnimation makes it visible.
        mImageView.setVisibility(INVISIBLE);

        mViewFinderView = new ViewFinderView(context);
    }

    /**
     * The parent check prevents adding the finder view twice, which addView would reject; when
     * shown it is added last, so it lies above the ray.
     */
    public void setShowFrame(boolean show) {
        if (show) {
            if (mViewFinderView.getParent() == null) {
                addView(mViewFinderView);
            }
        } else {
            if (mViewFinderView.getParent() != null) {
                removeView(mViewFinderView);
            }
        }
    }

    public void setFrameType(String frameType) {
        if (mViewFinderView != null) {
            mViewFinderView.setFrameType(frameType);
        }
    }

    /**
     * Mutates the ray frame's existing layout params in place, then requests a layout so the new
     * height and margin take effect.
     */
    private void renderRayView() {
        LayoutParams layoutParams = (LayoutParams) mRayView.getLayoutParams();
        layoutParams.height = mScanRayHeight;
        layoutParams.topMargin = mMarginTop;
        requestLayout();
    }

    public FrameLayout getRayView() {
        return mRayView;
    }

    public APTextureView getScannerCameraView() {
        return mScannerCameraView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private TranslateAnimation animation;

    /**
     * Same behaviour as startRayAnimation and shares the same animation field, so either stop
     * method ends an animation begun by either start method.
     */
    @Deprecated
    public void startScaleAnimation() {
        mImageView.setVisibility(VISIBLE);
        if (animation == null) {
            // The ray slides vertically over the ray frame; for setScanRayPosition(600, 300) it
            // moves from y 300 to y 900 every 2000 ms.
            animation = new TranslateAnimation(0, 0, mMarginTop, mMarginTop + mScanRayHeight);
            animation.setDuration(2000);

            // The ray loops until it is stopped.
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            mImageView.startAnimation(animation);
        }
    }

    public void startRayAnimation() {
        mImageView.setVisibility(VISIBLE);
        // While an animation exists this is a no-op, so new geometry only applies after a stop, as
        // setScanRayPosition does.
        if (animation == null) {
            animation = new TranslateAnimation(0, 0, mMarginTop, mMarginTop + mScanRayHeight);
            animation.setDuration(2000);

            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            mImageView.startAnimation(animation);
        }
    }

    @Deprecated
    public void stopScaleAnimation() {
        mImageView.setVisibility(INVISIBLE);
        if (animation != null) {
            mImageView.clearAnimation();
            animation = null;
        }
    }

    /**
     * Hides the ray and discards the animation so the next start builds one from the current
     * margin and height.
     */
    public void stopRayAnimation() {
        mImageView.setVisibility(INVISIBLE);
        if (animation != null) {
            mImageView.clearAnimation();
            animation = null;
        }
    }

    /**
     * Nothing in this class sets mHideRay back to false, so after this call active() and
     * setScanRayPosition no longer start the ray.
     */
    public void hideRay() {
        mHideRay = true;
        stopRayAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Runs once: after the controller exists, later calls return at once, so values stored
     * afterwards reach the controller only through the setters' own forwarding.
     */
    private void onInitScan() {
        if (mScanController != null) return;

        mScanController = new ScanController();
        mScanController.init(this.getContext(), mScannerCameraView);
        mScanController.setScanType(mMaEngineType);
        mScanController.setNeedVibrator(mNeedVibrator);
        mScanController.setSustained(mSustained);
        mScanController.enableAI(mEnableAI);
        mScanController.enableBarcodeRotate(mEnableBarcodeRotate);

        mScanController.appendZBarPlugin(mAppendZBarPlugin);

        mScanController.setAutoKeepScreenAliveInLifeCycle(mAutoKeepScreenAliveInLifeCycle);
        mScanController.setLifecycleListener(mLifecycleListener);

        // Non-positive intervals are skipped, leaving the controller's own defaults.
        if (mScanSuccessInterval > 0) {
            mScanController.setScanSuccessInterval(mScanSuccessInterval);
        }

        if (mScanSameCodeInterval > 0) {
            mScanController.setScanSameCodeInterval(mScanSameCodeInterval);
        }

        // The OCR parameters are always passed, even when addOrcPlugin was never called, in which
        // case plugin, roi and listener are null and rotation is 90.
        mScanController.addOrcPlugin(mOcrPluginParams.ocrPlugins, mOcrPluginParams.roi, mOcrPluginParams.rotation);
        mScanController.setOcrPluginListener(mOcrPluginParams.listener);
        mScanController.activeOcrPlugin(mOcrActive);

        if (mCameraParamsString != null) {
            mScanController.setCameraParams(mCameraParamsString);
        }

        if (mFocusRect != null) {
            mScanController.setFocusArea(mFocusRect);
        }

        // Logs the first result text, then notifies listeners only if at least one result exists
        // and its first text is non-empty; an empty array or empty text notifies no one.
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            @Override
            public void onResultMa(CNMaScanResult result) {
                Log.e("ScanView", "scan success " + (result.maScanResults.length > 0 ? result.maScanResults[0].text : ""));
                if (result.maScanResults.length > 0 && !TextUtils.isEmpty(result.maScanResults[0].text)) {
                    if (mOnScanResult != null) mOnScanResult.onResult(result.maScanResults[0].text);
                    if (mOnScanDetailResult != null) mOnScanDetailResult.onResult(result);
                    if (mScanMonitorInfoCallback != null) mScanMonitorInfoCallback.onReceive(result.monitorInfo);
                }
            }
        });
        // The only place the rect provider reaches the controller.
        mScanController.setGetRectInterface(mGetRectInterface);
    }

    /**
     * 使用 active自动取，除非想自动设置，不然不要用
     */
    public void setGetRectInterface(ScanController.GetRectInterface getRectInterface) {
        // Takes effect only if called before the first active(), because onInitScan is the only
        // place that hands this to the controller; a replacement also never sets mGetScanRectDone
        // or the focus and ZBar areas.
        mGetRectInterface = getRectInterface;
    }

    /**
     * mScanController是内部的，建议用这个
     */
    public void setLifecycleListener(ScanController.LifecycleListener lifecycleListener) {
        this.mLifecycleListener = lifecycleListener;
        //无法判断，callback是否何时无效，一直保留成员变量
        if (mScanController != null) mScanController.setLifecycleListener(lifecycleListener);
    }

    public void setNeedVibrator(boolean needVibrator) {
        this.mNeedVibrator = needVibrator;
        if (mScanController != null) mScanController.setNeedVibrator(needVibrator);
    }

    /**
     * true: 在activity的生命周期里自动保持屏幕常亮/暂停而不息屏 默认为true
     * false: 用户通过ScanController.keepScreen自己管理
     */
    public void setAutoKeepScreenAliveInLifeCycle(boolean autoKeepScreenAliveInLifeCycle) {
        this.mAutoKeepScreenAliveInLifeCycle = autoKeepScreenAliveInLifeCycle;
        if (mScanController != null) mScanController.setAutoKeepScreenAliveInLifeCycle(autoKeepScreenAliveInLifeCycle);
    }

    public void appendZBarPlugin(boolean append) {
        this.mAppendZBarPlugin = append;
        if (mScanController != null) mScanController.appendZBarPlugin(append);
    }

    /**
     * 设置相机参数
     */
    public void setCameraParams(String jsons) {
        this.mCameraParamsString = jsons;
        if (mScanController != null) mScanController.setCameraParams(jsons);
    }

    public interface OnScanResult {
        void onResult(String result);
    }

    public interface OnScanDetailResult {
        void onResult(CNMaScanResult result);
    }

    public interface ScanMonitorInfoCallback {
        void onReceive(String info);
    }

    public void setOnScanResult(OnScanResult onScanResult) {
        mOnScanResult = onScanResult;
    }

    public void setOnScanDetailResult(OnScanDetailResult onScanDetailResult) {
        mOnScanDetailResult = onScanDetailResult;
    }

    public void setScanMonitorInfoCallback(ScanMonitorInfoCallback scanMonitorInfoCallback) {
        mScanMonitorInfoCallback = scanMonitorInfoCallback;
    }

    public ScanController getScanController() {
        return mScanController;
    }

    /**
     * Re-lays out the ray frame and, unless the ray is hidden, restarts the animation so it uses
     * the new bounds.
     */
    public void setScanRayPosition(int scanRayHeight, int marginTop) {
        this.mScanRayHeight = scanRayHeight;
        this.mMarginTop = marginTop;
        renderRayView();
        if (!mHideRay) {
            stopRayAnimation();
            startRayAnimation();
        }
    }

    /**
     * Ignored before active(), since the flash state is not cached.
     */
    public void setFlash(boolean openFlash) {
        if (mScanController != null) {
            mScanController.turnFlash(openFlash);
        }
    }

    public void enableAI(boolean enable) {
        this.mEnableAI = enable;
        if (mScanController != null) {
            mScanController.enableAI(enable);
        }
    }

    public void enableBarcodeRotate(boolean enable) {
        this.mEnableBarcodeRotate = enable;
        if (mScanController != null) {
            mScanController.enableBarcodeRotate(enable);
        }
    }

    public void setSustained(boolean b) {
        this.mSustained = b;
        if (mScanController != null) {
            mScanController.setSustained(b);
        }
    }


    /**
     * Once the scan rect has been computed the focus rect is recalculated from the current ray
     * frame whatever value is passed; before that, the flag is only read later by
     * mGetRectInterface.
     */
    public void setAutoFocusArea(boolean b) {
        this.mAutoFocusArea = b;
        if (mGetScanRectDone) {
            Rect focusRect = ScanUtil.calcFocusRect(mRayView, mScanController.getBqcScanService().getCamera(), mScannerCameraView.getWidth(), mScannerCameraView.getHeight());
            setFocusArea(focusRect);
        }
    }

    /**
     * Forwarded as given when the controller exists, but the stored value is replayed by
     * onInitScan only if it is positive.
     */
    public void setScanSuccessInterval(long millis) {
        if (mScanController != null) mScanController.setScanSuccessInterval(millis);
        mScanSuccessInterval = millis;
    }

    public void setScanSameCodeInterval(long millis) {
        if (mScanController != null) mScanController.setScanSameCodeInterval(millis);
        mScanSameCodeInterval = millis;
    }

    public void setScanType(MaEngineType maEngineTypes) {
        this.mMaEngineType = maEngineTypes;
        if (mScanController != null) {
            mScanController.setScanType(maEngineTypes);
        }
    }

    /**
     * Cached so onInitScan can apply a focus area set before activation.
     */
    public void setFocusArea(Rect rect) {
        mFocusRect = rect;
        if (mScanController != null) mScanController.setFocusArea(rect);
    }

    public void setZbarArea(Rect rect) {
        mZBarRect = rect;
        if (mScanController != null) mScanController.setZbarArea(rect);
    }

    public void enableBarcodeOcr(boolean enable) {
        this.mEnableBarcodeOcr = enable;
        if (mScanController != null) mScanController.enableBarcodeOcr(enable);

    }


    /**
     * Creates and configures the controller on first use, then activates it and starts the ray
     * unless hideRay was called.
     */
    public void active() {
        onInitScan();
        if (mScanController != null) {
            mScanController.active();
        }
        if (!mHideRay) {
            startRayAnimation();
        }
    }

    /**
     * Stops the ray before freezing the controller; the controller and its settings are kept for a
     * later active().
     */
    public void freeze() {
        if (!mHideRay) {
            stopRayAnimation();
        }
        if (mScanController != null) {
            mScanController.freeze();
        }
    }

    /**
     * mScanController is not cleared, so a later active() skips onInitScan and calls active on the
     * same released instance.
     */
    public void release() {
        if (mScanController != null) {
            mScanController.release();
        }
    }

    /**
     * Fields are copied into this instance by addOrcPlugin; the roi array is shared with the
     * caller's object, not copied.
     */
    private OcrPluginParams mOcrPluginParams = new OcrPluginParams();
    private boolean mOcrActive = false;

    public static class OcrPluginParams {
        public IOcrPlugin ocrPlugins;
        public AiPluginListener listener;
        public float[] roi;
        /**
         * Default rotation handed to the controller with the plugin when the caller does not
         * change it.
         */
        public int rotation = 90;
    }

    /**
     * A null argument is ignored, leaving earlier OCR settings untouched.
     */
    public void addOrcPlugin(OcrPluginParams params) {
        if (params == null) return;
        mOcrPluginParams.ocrPlugins = params.ocrPlugins;
        mOcrPluginParams.listener = params.listener;
        mOcrPluginParams.roi = params.roi;
        mOcrPluginParams.rotation = params.rotation;
        if (mScanController != null) {
            mScanController.addOrcPlugin(mOcrPluginParams.ocrPlugins, mOcrPluginParams.roi, mOcrPluginParams.rotation);
            mScanController.setOcrPluginListener(mOcrPluginParams.listener);
            mScanController.activeOcrPlugin(mOcrActive);
        }
    }

    /**
     * Cached so that onInitScan and addOrcPlugin apply the active state again.
     */
    public void activeOcrPlugin(boolean active) {
        this.mOcrActive = active;
        if (mScanController != null) mScanController.activeOcrPlugin(mOcrActive);
    }


    /**
     * Returns the live internal object; changing it affects what onInitScan later passes on, but
     * not a controller that already exists.
     */
    public OcrPluginParams getOcrPluginParams() {
        return mOcrPluginParams;
    }
}
