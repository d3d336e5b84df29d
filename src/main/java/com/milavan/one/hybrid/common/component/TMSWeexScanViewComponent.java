/*
 * Weex component that shows a camera scan view and reports results to the script. Decoded codes go
 * out as "result" events, and mobile OCR labels go out as "ocrResult" events, with monitor and
 * timing data sent to UT analytics. onCreate asks for the camera permission, and
 * initComponentHostView builds the ScanView and wires its callbacks and OCR plugin. setProperty
 * maps script attributes onto the view, and activity pause, resume and destroy freeze, reactivate
 * and release it. The flashOn and disabled fields keep script settings so they can be applied
 * again after the preview starts or the activity resumes.
 */
package com.milavan.one.hybrid.common.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.milavan.one.hybrid.common.utils.ScanUtil;
import com.milavan.wireless.sdk.ai.xnn.Algorithm;
import com.milavan.wireless.sdk.ai.xnn.Ocr;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.milavan.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMSWeexScanViewComponent extends WXComponent<View> {
    /**
     * Keys that setProperty matches through these constants; the other keys it handles are written
     * there as literal strings.
     */
    private final static String PROPERTY_VIBRATOR = "vibrator";
    private final static String PROPERTY_HIDE_RAY = "hideRay";
    private final static String PROPERTY_TOP_MARGIN = "topMargin";
    private final static String PROPERTY_HEIGHT = "height";
    private static final String PROPERTY_SUCCESS_INTERVAL = "successInterval";

    private static final String TAG = TMSWeexScanViewComponent.class.getSimpleName();
    /**
     * Created in initComponentHostView; the setters and release use it without a null check, so
     * they can only run after the host view exists.
     */
    private ScanView mScanView;
    /**
     * Last value the script gave for disabled; onActivityResume applies it again after the pause
     * has frozen the view.
     */
    private boolean disabled = false;
    /**
     * OCR engine initialised in addOcrPlugin, called from the plugin's run method and released in
     * release.
     */
    private Ocr mOcr = new Ocr();
    /**
     * Height and top margin are kept as fields because setScanRayPosition always receives both, so
     * changing one reuses the other's last value.
     */
    private int mTopMargin = 0;
    private int mHeight = -1;
    /**
     * Fallbacks used by setProperty when WXUtils cannot read an integer from the property value.
     */
    private static final int DEFAULT_TOP_MARGIN = 0;
    private static final int DEFAULT_HEIGHT = -1;
    private static final int DEFAULT_SUCCESS_INTERVAL = 1000;

    public TMSWeexScanViewComponent(WXSDKInstance instance, WXVContainer parent, int priority, BasicComponentData basicComponentData) {
        super(instance, parent, priority, basicComponentData);
    }

    public TMSWeexScanViewComponent(WXSDKInstance instance, WXVContainer container, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }

    @Override
    protected void onCreate() {
        requestPermission();
        super.onCreate();
    }

    /**
     * Matched in onRequestPermissionsResult to restart the scanner after the camera permission
     * dialog.
     */
    private static final int REQUEST_CODE = 100;

    private void requestPermission() {
        // Runtime permissions apply only above API 22, so older devices skip the check entirely.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int getPermission = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA);
            if (getPermission != PackageManager.PERMISSION_GRANTED) {
                // The context is cast to Activity, so a component created with any other kind of
                // context fails here with a ClassCastException.
                ActivityCompat.requestPermissions((Activity) getContext(),
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE);
            }
        }
    }

    @Override
    protected View initComponentHostView(Context context) {
        mScanView = new ScanView(context);
        // A decoded code is forwarded only when the script has bound a "result" listener;
        // otherwise it is dropped.
        mScanView.setOnScanResult(new ScanView.OnScanResult() {
            @Override
            public void onResult(String result) {
                if (getEvents().contains("result")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("result", result);
                    fireEvent("result", params);
                }
            }
        });
        // The ray starts hidden, and the hideRay property can only hide it, because nothing in
        // this component shows it again.
        mScanView.hideRay();

        mScanView.setScanMonitorInfoCallback(new ScanView.ScanMonitorInfoCallback() {
            @Override
            public void onReceive(String info) {
                try {
                    // The analytics instance and its default tracker are both checked, and any
                    // error is printed so that reporting cannot break the scan callback.
                    if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                        UTHitBuilders.UTCustomHitBuilder builder =
                                new UTHitBuilders.UTCustomHitBuilder("iot_barcode_scanner");
                        Map<String, String> params = new HashMap<>();
                        params.put("scanmonitorinfo", info);
                        builder.setProperties(params);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When preview frames appear, the remembered flashOn is applied again, so a flash value
        // set before the camera started still takes effect.
        mScanView.setLifecycleListener(new ScanController.LifecycleListener() {
            @Override
            public void onPreviewFrameShow() {
                if (mScanView != null) {
                    setFlash(flashOn);
                }
            }
        });

        mScanView.enableBarcodeOcr(true);
        mScanView.appendZBarPlugin(false);
        addOcrPlugin();
        return mScanView;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Freezes scanning while the activity is paused; resume reactivates it unless disabled.
        disabled(true);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // this.disabled changes only through setDisabled, so this applies the script's last
        // setting and not the freeze done by the pause.
        disabled(this.disabled);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Frees the camera view and the OCR engine when the activity is destroyed.
        release();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "disabled":
                // A value that cannot be read as a boolean leaves everything unchanged; otherwise
                // the value is stored and applied to the view at once.
                Boolean disabled = WXUtils.getBoolean(param, null);
                if (disabled != null) {
                    setDisabled(disabled);
                    disabled(disabled);
                }
                break;
            case "codeType":
                String code = WXUtils.getString(param, null);
                setCodeType(code);
                break;
            case "height":
                // Height and top margin are applied as a pair. For example, height 200 with no
                // topMargin set yet calls setScanRayPosition(200, 0).
                mHeight = WXUtils.getInteger(param, DEFAULT_HEIGHT);
                mScanView.setScanRayPosition(mHeight, mTopMargin);
                break;
            case "topMargin":
                mTopMargin = WXUtils.getInteger(param, DEFAULT_TOP_MARGIN);
                mScanView.setScanRayPosition(mHeight, mTopMargin);
                break;
            case PROPERTY_SUCCESS_INTERVAL:
                // A value that cannot be read as an integer falls back to
                // DEFAULT_SUCCESS_INTERVAL.
                int interval = WXUtils.getInteger(param, DEFAULT_SUCCESS_INTERVAL);
                mScanView.setScanSuccessInterval(interval);
                break;
            case "flash":
                Boolean flash = WXUtils.getBoolean(param, null);
                if (flash != null) {
                    setFlash(flash);
                }
                break;
            // autoFocus is accepted but has no effect here beyond the parent's handling.
            case "autoFocus":
                break;

            case "showFrame":
                Boolean showFrame = WXUtils.getBoolean(param, null);
                if (showFrame != null) {
                    showFrame(showFrame);
                }
                break;
            case "frameShape":
                // An absent value becomes "square", and an empty string leaves the frame type
                // unchanged.
                String shape = WXUtils.getString(param, "square");
                if (!TextUtils.isEmpty(shape)) {
                    setFrameType(shape);
                }
                break;
            case PROPERTY_VIBRATOR:
                Boolean vibrator = WXUtils.getBoolean(param, null);
                if (vibrator != null) {
                    mScanView.setNeedVibrator(vibrator);
                }
                break;
            case PROPERTY_HIDE_RAY:
                Boolean hideRay = WXUtils.getBoolean(param, null);
                // Only true hides the ray; false or an unreadable value leaves the ray as it is.
                if (hideRay != null && hideRay) {
                    mScanView.hideRay();
                }
                break;
            case "mobileOcrActive":
                Boolean active = WXUtils.getBoolean(param, null);
                if (active != null) {
                    setMobileOcrActive(active);
                }
                break;
            case "mobileOcrRoi":
                String roiStr = WXUtils.getString(param, null);
                if (roiStr != null) {
                    try {
                        // Expects four comma-separated floats, so "0.1,0.2,0.8,0.6" becomes roi
                        // {0.1, 0.2, 0.8, 0.6}. Fewer parts or a non-number throws, the error is
                        // printed, and nothing is re-registered.
                        String[] arr = roiStr.split(",");
                        float[] roi = new float[4];
                        roi[0] = Float.parseFloat(arr[0]);
                        roi[1] = Float.parseFloat(arr[1]);
                        roi[2] = Float.parseFloat(arr[2]);
                        roi[3] = Float.parseFloat(arr[3]);
                        // The params are taken from the view and only their roi is replaced before
                        // the plugin is registered again.
                        ScanView.OcrPluginParams params = mScanView.getOcrPluginParams();
                        params.roi = roi;
                        mScanView.addOrcPlugin(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Every key, handled above or not, is still passed on to the parent.
        return super.setProperty(key, param);
    }

    private boolean flashOn = false;

    @WXComponentProp(name = "flash")
    public void setFlash(boolean isOn) {
        // Stored before it is applied, so the preview lifecycle listener can set it again once
        // frames appear.
        flashOn = isOn;
        mScanView.setFlash(isOn);
    }

    /**
     * Unlike setDisabled, which only records the flag, this acts on the view immediately: freeze
     * stops scanning and active resumes it.
     */
    public void disabled(boolean isDisabled) {
        if (isDisabled) {
            mScanView.freeze();
        } else {
            mScanView.active();
        }
    }

    /**
     * The flash is switched off and the lifecycle listener removed before the view is released, so
     * a late preview callback cannot turn the flash back on.
     */
    public void release() {
        mScanView.setFlash(false);
        mScanView.setLifecycleListener(null);
        mScanView.release();
        mOcr.release();
    }

    @WXComponentProp(name = "disabled")
    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType) {
        // ScanUtil converts the script's code type name into the scan type the native view
        // expects.
        mScanView.setScanType(ScanUtil.scanTypeFromWeexToNative(codeType));
    }

    @WXComponentProp(name = "frameShape")
    public void setFrameType(String type) {
        if (!TextUtils.isEmpty(type)) {
            mScanView.setFrameType(type);
        }
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean isShowFrame) {
        mScanView.setShowFrame(isShowFrame);
    }

    @WXComponentProp(name = "mobileOcrActive")
    public void setMobileOcrActive(boolean active) {
        mScanView.activeOcrPlugin(active);
    }

    private void addOcrPlugin() {
        // The OCR engine is initialised before the plugin that calls it is registered with the
        // view.
        mOcr.init(getContext(), 2, null);
        ScanView.OcrPluginParams params = mScanView.getOcrPluginParams();
        params.rotation = 90;
        params.listener = new AiPluginListener<List<Algorithm.Result>>() {
            @Override
            public void onResult(List<Algorithm.Result> results) {
                // A null or empty list carries no result to report.
                if (results == null || results.isEmpty()) {
                    return;
                }
                // Only the first result is used, and only when its label is non-empty.
                if (!TextUtils.isEmpty(results.get(0).label)) {
                    Log.d(TAG, "onResult -> " + results.get(0).label);
                    // The event and the success analytics hit are both sent only when the script
                    // listens for "ocrResult". The hit's time_cost is the extra value that run
                    // stored.
                    if (TMSWeexScanViewComponent.this.getEvents().contains("ocrResult")) {
                        Map<String, Object> data = new HashMap<>(1);
                        data.put("result", results.get(0).label);
                        fireEvent("ocrResult", data);

                        try {
                            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                                UTHitBuilders.UTCustomHitBuilder builder =
                                        new UTHitBuilders.UTCustomHitBuilder("ocr_sdk_mobile_success");
                                Map<String, String> params = new HashMap<>();
                                params.put("time_cost", results.get(0).extra);
                                builder.setProperties(params);
                                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        params.ocrPlugins = new IOcrPlugin() {
            @Override
            public Object run(byte[] data, int mPreViewWidth, int mPreviewHeight, Map params) {
                float[] roi = (float[]) params.get("roi");
                // The cast unboxes an Integer, so a missing "rotation" entry throws a
                // NullPointerException.
                int rotation = (int) params.get("rotation");

                // Times the recognition and stores the elapsed milliseconds as text in the first
                // result's extra. For example, 35 ms becomes "35", which the listener later sends
                // as time_cost.
                long start = System.currentTimeMillis();
                List<Algorithm.Result> results =
                        mOcr.recognitionWaybillMobile(data, mPreViewWidth, mPreviewHeight, roi, rotation);
                long end = System.currentTimeMillis();
                if (results != null) {
                    Log.d(TAG, "cost -> " + (end - start));
                    if (results.size() > 0) {
                        results.get(0).extra = String.valueOf(end - start);
                    }
                }
                return results;
            }

            @Override
            public String name() {
                return "";
            }
        };
        mScanView.addOrcPlugin(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever the user chose in the dialog; freezing and then activating restarts the
        // scanner with the current permission state.
        if (requestCode == REQUEST_CODE) {
            if (mScanView != null) {
                mScanView.freeze();
                mScanView.active();
            }
        }
    }
}
