/*
 * Provides the same scanner through the Weex 2 platform-view API. The constructor builds the
 * scanner and finder views and registers application-wide activity lifecycle callbacks, which
 * start and stop the camera when the hosting activity resumes or pauses. onCreated asks for the
 * camera permission and starts scanning only if it is granted, and each Weex property arrives
 * through its own annotated setter. onDispose unregisters the callbacks and stops the camera;
 * results are routed as in the Weex 1 component, but events fire without checking whether the page
 * listens.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milavan.base.scanner.CustomViewFinderView;
import com.milavan.base.scanner.ScanUtil;
import com.milavan.base.scanner.SmartScannerView;
import com.milavan.permission.PermissionChecker;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

/**
 * Weex 2.0 平台扫码组件.
 */
public class CNScannerComponentWx2 extends WeexPlatformView implements SmartScannerView.ResultHandler {
    private static final String TAG = "CNScannerComponentWx2";

    /**
     * Property names shared with the annotated setters below; the remaining properties use inline
     * names.
     */
    private static final String PROPERTY_TOP_MARGIN = "topMargin";
    private static final String PROPERTY_HEIGHT = "height";
    private static final String PROPERTY_SUCCESS_INTERVAL = "successInterval";
    private static final String PROPERTY_VIBRATOR = "vibrator";

    private CustomViewFinderView mFinderView;
    private SmartScannerView mScannerView;
    /**
     * Written by setMobileOcrActive and read by handleResult to choose between the two events.
     */
    private boolean isOcrActive;

    /**
     * Registered on the Application, so it hears about every activity; only the resumed and paused
     * handlers act, and only for the activity that is this view's context.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Identity check: another activity of the app resuming or pausing leaves this
            // scanner's camera alone.
            if (getContext() == activity) {
                startScan();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (getContext() == activity) {
                releaseScan();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Registration in this constructor is paired with unregistration in onDispose; without that
     * the Application would keep a reference to this view and keep invoking its callbacks.
     */
    public CNScannerComponentWx2(Context context, int instanceId) {
        super(context, instanceId);

        // The finder is created first because the anonymous scanner subclass returns this field
        // from createViewFinderView.
        mFinderView = new CustomViewFinderView(context);
        mScannerView = new SmartScannerView(context) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return mFinderView;
            }
        };
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    @Override
    public View getView() {
        return mScannerView;
    }

    @Override
    protected void onCreated() {
        //检查相机的权限
        PermissionChecker.actionNormal(getContext(), "take_photo", (granted, permissionTrigger) -> {
            // The first start happens only after the permission is granted; later resumes restart
            // scanning through the lifecycle callbacks.
            if (granted) {
                startScan();
            }
        });
        super.onCreated();
    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean openLight) {
        if (mScannerView != null) {
            mScannerView.postDelayed(() -> mScannerView.setFlash(openLight), 500);
        }
    }

    @WXComponentProp(name = PROPERTY_TOP_MARGIN)
    public void setPropertyTopMargin(int margin) {
        if (mFinderView != null) {
            mFinderView.setViewFinderTopOffset(margin);
        }
    }

    @WXComponentProp(name = PROPERTY_HEIGHT)
    public void setPropertyHeight(int height) {
        if (mFinderView != null) {
            mFinderView.setViewFinderHeight(height);
        }
    }

    @WXComponentProp(name = PROPERTY_SUCCESS_INTERVAL)
    public void setSuccessInterval(long successInterval) {
        if (mScannerView != null) {
            mScannerView.setScanSuccessInterval(successInterval);
        }
    }

    @WXComponentProp(name = PROPERTY_VIBRATOR)
    public void setVibrator(boolean vibrator) {
        if (mScannerView != null) {
            // startScan sets vibration back to true on every start, so false from this setter
            // lasts only until the next resume.
            mScannerView.setNeedVibrator(getContext(), vibrator);
        }
    }

    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        disabled(disabled);
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType) {
        List<BarcodeFormat> formats = ScanUtil.scanTypeFromWeexToNative(codeType);
        if (mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean param) {
        if (mFinderView != null) {
            mFinderView.setShowFrame(param);
        }
    }

    @WXComponentProp(name = "mobileOcrActive")
    public void setMobileOcrActive(boolean isOcrActive) {
        // Stored before the null check, so handleResult follows the latest value even if the
        // scanner view is missing.
        this.isOcrActive = isOcrActive;
        if (mScannerView != null) {
            mScannerView.setOcrActive(isOcrActive);
        }
    }


    @Override
    protected void onDispose() {
        // Unregistering ends the lifecycle-driven restarts before the camera is stopped.
        super.onDispose();
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        releaseScan();
    }

    @Override
    public void handleResult(int code, Result result) {
        if (result == null || TextUtils.isEmpty(result.getContents())) {
            return;
        }
        String resultString = result.getContents();
        Map<String, Object> params = new HashMap<>();
        params.put("result", resultString);

        //识别成功,开启ocr,fireEvent
        if (isOcrActive && code == 200) {
            fireEvent("ocrResult", params);
        }
        if (!isOcrActive && code == 100) {
            fireEvent("result", params);
        }
    }

    /**
     * Registers this view as result handler, starts the camera with autofocus and vibration on; a
     * camera exception is caught and printed.
     */
    private void startScan() {
        try {
            if (mScannerView != null) {
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();
                mScannerView.setAutoFocus(true);
                mScannerView.setNeedVibrator(getContext(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseScan() {
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    /**
     * true stops only the preview, false resumes it with this view as handler; releaseScan is what
     * stops the camera.
     */
    public void disabled(boolean disabled) {
        if (mScannerView == null) {
            return;
        }
        if (disabled) {
            mScannerView.stopCameraPreview();
        } else {
            mScannerView.resumeCameraPreview(this);
        }
    }
}
