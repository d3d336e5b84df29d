/*
 * Exposes a barcode scanner as a Weex component: the host view is a SmartScannerView whose view
 * finder is a CustomViewFinderView held in a field, so finder properties can reach it later. The
 * camera is started when the host view is built and on activity resume, and stopped on pause and
 * on destroy. Weex properties flow through setProperty to the scanner or the finder, and decoded
 * codes come back through handleResult, which fires "ocrResult" or "result" depending on the
 * mobileOcrActive flag and the result code.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.milavan.base.scanner.CustomViewFinderView;
import com.milavan.base.scanner.ScanUtil;
import com.milavan.base.scanner.SmartScannerView;
import com.milavan.permission.PermissionChecker;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

public class CNScannerComponent extends WXComponent<View> implements SmartScannerView.ResultHandler {
    private static final String TAG = "CNScannerComponent";

    private CustomViewFinderView mFinderView;
    private SmartScannerView mScannerView;
    /**
     * Set from the "mobileOcrActive" property; decides which of the two events handleResult may
     * fire.
     */
    private boolean isOcrActive;

    public CNScannerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @SuppressWarnings("unused")
    public CNScannerComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected void onCreate() {
        // The camera permission request below has an empty callback, so its outcome does not gate
        // scanning; the camera is started from initComponentHostView and onActivityResume either
        // way.
        super.onCreate();
        //检查相机的权限
        PermissionChecker.actionNormal(getContext(), "take_photo_onlycamera", (granted, permissionTrigger) -> {

        });
    }

    @Override
    protected View initComponentHostView(Context context) {
        // The finder is created first because the anonymous scanner subclass returns this field
        // from createViewFinderView, so it must already be set whenever that method runs.
        mFinderView = new CustomViewFinderView(context);
        mScannerView = new SmartScannerView(context) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return mFinderView;
            }
        };
        // Starting here makes scanning begin as soon as the host view exists, not only after a
        // resume event.
        startScan();
        return mScannerView;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Stopping the camera on pause releases it while the page is in the background;
        // onActivityResume restarts it through startScan.
        releaseScan();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        startScan();
    }

    @Override
    public void destroy() {
        // The camera is stopped before the base class tears the component down.
        releaseScan();
        super.destroy();
    }

    /**
     * Each start registers this component as result handler, starts the camera with autofocus, and
     * sets vibration back to true, so a false "vibrator" value set earlier holds only until the
     * next start; a camera exception is caught and printed instead of propagating.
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

    @Override
    protected boolean setProperty(String key, Object param) {
        // Before the host view exists, or for a null value, only the base class handles the
        // property.
        if (mScannerView == null || param == null) {
            return super.setProperty(key, param);
        }
        try {
            switch (key) {
                case "topMargin": {
                    // Values WXUtils cannot read as numbers fall back to 0 here, to -1 for
                    // "height" and to 500 for "successInterval".
                    int margin = WXUtils.getInteger(param, 0);
                    mFinderView.setViewFinderTopOffset(margin);
                    break;
                }
                // "height" sets the finder height here and, through the final super call, is also
                // handled by the base class as the component's own height.
                case "height": {
                    int margin = WXUtils.getInteger(param, -1);
                    mFinderView.setViewFinderHeight(margin);
                    break;
                }
                case "successInterval": {
                    int interval = WXUtils.getInteger(param, 500);
                    mScannerView.setScanSuccessInterval(interval);
                    break;
                }
                case "vibrator": {
                    Boolean vibrator = WXUtils.getBoolean(param, null);
                    if (vibrator != null) {
                        mScannerView.setNeedVibrator(getContext(), vibrator);
                    }
                    break;
                }
                case "disabled": {
                    Boolean disabled = WXUtils.getBoolean(param, null);
                    if (disabled != null) {
                        disabled(disabled);
                    }
                    break;
                }
                case "flash": {
                    Boolean openLight = WXUtils.getBoolean(param, null);
                    if (openLight != null) {
                        // The flash change is scheduled 500 ms later on the view's message queue,
                        // using the value captured now.
                        mScannerView.postDelayed(() -> mScannerView.setFlash(openLight), 500);
                    }
                    break;
                }
                case "codeType": {
                    // ScanUtil maps the Weex code-type string to the list of barcode formats
                    // passed to the scanner.
                    String codeType = WXUtils.getString(param, null);
                    setCodeType(codeType);
                    break;
                }
                case "showFrame": {
                    Boolean showFrame = WXUtils.getBoolean(param, null);
                    if (showFrame != null) {
                        showFrame(showFrame);
                    }
                    break;
                }
                case "mobileOcrActive": {

                    // The flag is kept in the field as well, so handleResult routes later results
                    // by it.
                    isOcrActive = WXUtils.getBoolean(param, null);
                    mScannerView.setOcrActive(isOcrActive);
                    break;
                }
            }
        } catch (Exception e) {
            // An exception from any case is printed, and the property still reaches the base class
            // below.
            e.printStackTrace();
        }
        // Every property, whether handled above or not, is also passed to the base class.
        return super.setProperty(key, param);
    }

    private void showFrame(Boolean param) {
        if (mFinderView != null) {
            mFinderView.setShowFrame(param);
        }
    }

    private void setCodeType(String codeType) {
        List<BarcodeFormat> formats = ScanUtil.scanTypeFromWeexToNative(codeType);
        if (mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }

    @Override
    public void handleResult(int code, Result result) {
        // A missing result or empty content fires no event.
        if (result == null || TextUtils.isEmpty(result.getContents())) {
            return;
        }
        String resultString = result.getContents();
        Map<String, Object> params = new HashMap<>();
        params.put("result", resultString);

        //识别成功,开启ocr,fireEvent
        if (isOcrActive && code == 200 && getEvents().contains("ocrResult")) {
            fireEvent("ocrResult", params);
        }
        // Routing: OCR on with code 200 fires "ocrResult", OCR off with code 100 fires "result",
        // each only if the page registered that event; for example OCR off with code 200 fires
        // nothing.
        if (!isOcrActive && code == 100 && getEvents().contains("result")) {
            fireEvent("result", params);
        }
    }

    /**
     * true stops only the preview (releaseScan is what stops the camera); false resumes the
     * preview with this component as handler again.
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
