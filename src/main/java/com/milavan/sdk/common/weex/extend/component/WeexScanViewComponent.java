/*
 * Wraps the scanner's camera view as a Weex platform view: barcode results go to JS as "result"
 * events and mobile OCR labels as "ocrResult" events. The constructor wires all callbacks and
 * installs the OCR plugin. onCreated then asks for the camera permission and restarts the scanner.
 * Attribute setters forward values to the ScanView. The OCR plugin's run stores the recognition
 * time in the first result's extra field, and the listener reads that field back for tracking.
 * onDispose releases the view and the OCR engine.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.milavan.one.hybrid.common.utils.ScanUtil;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.sdk.ai.xnn.Algorithm;
import com.milavan.wireless.sdk.ai.xnn.Ocr;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.milavan.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexScanViewComponent extends WeexPlatformView {
    private static final String TAG = WeexScanViewComponent.class.getSimpleName();

    private ScanView mScanView;
    private boolean disabled = false;
    private Ocr mOcr = new Ocr();
    /**
     * Both ray values are kept because each setter passes height and top margin together to
     * setScanRayPosition.
     */
    private int mTopMargin = DEFAULT_TOP_MARGIN;
    private int mHeight = DEFAULT_HEIGHT;
    private static final int DEFAULT_SUCCESS_INTERVAL = 1000;
    private static final int REQUEST_CODE = 100;
    private static final int DEFAULT_TOP_MARGIN = 0;
    private static final int DEFAULT_HEIGHT = -1;
    private static final String PROPERTY_TOP_MARGIN = "topMargin";
    private static final String PROPERTY_HEIGHT = "height";
    private static final String PROPERTY_SUCCESS_INTERVAL = "successInterval";
    private static final String PROPERTY_HIDE_RAY = "hideRay";
    private static final String PROPERTY_VIBRATOR = "vibrator";
    /**
     * Remembered so the lifecycle listener can apply the flash again each time a preview frame
     * shows.
     */
    private boolean flashOn = false;


    public WeexScanViewComponent(Context context, int viewId) {
        super(context, viewId);
        mScanView = new ScanView(context);
        // Each decoded barcode is sent to JS as a "result" event whose payload key "result" holds
        // the content.
        mScanView.setOnScanResult(new ScanView.OnScanResult() {
            @Override
            public void onResult(String content) {
                Map<String, Object> data = new HashMap<>();
                data.put("result", content);
                fireEvent("result", data);
            }
        });
        // The ray starts hidden, and the hideRay attribute can only hide it.
        mScanView.hideRay();
        // Scan monitor info is sent as a custom "iot_barcode_scanner" tracking hit; a missing
        // tracker skips the hit, and any exception is printed so scanning continues.
        mScanView.setScanMonitorInfoCallback(new ScanView.ScanMonitorInfoCallback() {
            @Override
            public void onReceive(String scanMonitorInfo) {
                try {
                    if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("iot_barcode_scanner");
                        Map<String, String> map = new HashMap<>();
                        map.put("scanmonitorinfo", scanMonitorInfo);
                        builder.setProperties(map);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The camera state is not assumed to survive a preview restart, so the stored flash state
        // is applied on every preview frame show.
        mScanView.setLifecycleListener(new ScanController.LifecycleListener() {
            @Override
            public void onPreviewFrameShow() {
                if (mScanView != null) {
                    setFlash(flashOn);
                }
            }
        });


        // Barcode OCR is on and the ZBar plugin is off before the mobile OCR plugin is added.
        mScanView.enableBarcodeOcr(true);
        mScanView.appendZBarPlugin(false);

        addOcrPlugin();
    }

    @Override
    public View getView() {
        return mScanView;
    }

    @Override
    protected void onCreated() {
        // The permission request starts before super.onCreated, and its callback restarts the
        // scanner once the check completes.
        requestPermission();

        super.onCreated();
    }

    // Restarts the scanner once the camera permission check has finished
    private void requestPermission() {
        PermissionTrigger target = new PermissionTrigger();
        target.setPerms(new String[]{Manifest.permission.CAMERA});
        target.setFailTip("获取权限失败，功能将无法正常使用！");
        PermissionChecker.doCheckAndRequest(getContext(), target, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean allow, PermissionTrigger permissionTarget) {
                try {
                    // Freeze then active runs whether allow is true or false; exceptions from the
                    // view are printed.
                    if (mScanView != null) {
                        mScanView.freeze();
                        mScanView.active();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean isOn) {
        // Stored first so a later preview restart reapplies the same value.
        flashOn = isOn;
        mScanView.setFlash(isOn);
    }

    public void disabled(boolean isDisabled) {
        // true freezes the scanner and false activates it again.
        if (isDisabled) {
            mScanView.freeze();
        } else {
            mScanView.active();
        }
    }

    /**
     * The lifecycle listener is cleared before release so a late preview callback cannot turn the
     * flash back on; the view is released before the OCR engine.
     */
    public void release() {
        mScanView.setFlash(false);
        mScanView.setLifecycleListener(null);
        mScanView.release();
        mOcr.release();
    }


    @WXComponentProp(name = PROPERTY_TOP_MARGIN)
    public void setPropertyTopMargin(int topMargin) {
        // Uses the current mHeight, so setting height and top margin in either order gives the
        // same final position.
        mTopMargin = topMargin;
        mScanView.setScanRayPosition(mHeight, mTopMargin);
    }

    @WXComponentProp(name = PROPERTY_HEIGHT)
    public void setPropertyHeight(int height) {
        mHeight = height;
        mScanView.setScanRayPosition(mHeight, mTopMargin);
    }

    @WXComponentProp(name = PROPERTY_SUCCESS_INTERVAL)
    public void setSuccessInterval(long successInterval) {
        mScanView.setScanSuccessInterval(successInterval);
    }

    @WXComponentProp(name = PROPERTY_VIBRATOR)
    public void setVibrator(boolean vibrator) {
        mScanView.setNeedVibrator(vibrator);
    }

    @WXComponentProp(name = PROPERTY_HIDE_RAY)
    public void setHideRay(boolean hideRay) {
        // Passing false leaves the ray as it is.
        if (hideRay) {
            mScanView.hideRay();
        }
    }

    @WXComponentProp(name = "mobileOcrRoi")
    public void setMobileOcrRoi(String roistr) {
        if (roistr != null) {
            try {
                // Needs at least four comma-separated numbers, and extra parts are ignored;
                // "0.1,0.2,0.8,0.6" gives roi {0.1, 0.2, 0.8, 0.6}. Fewer parts or a non-number
                // throws, and the catch prints it and leaves the old roi.
                String[] roistrs = roistr.split(",");
                float[] roi = new float[4];
                roi[0] = Float.parseFloat(roistrs[0]);
                roi[1] = Float.parseFloat(roistrs[1]);
                roi[2] = Float.parseFloat(roistrs[2]);
                roi[3] = Float.parseFloat(roistrs[3]);
                // The shared params object is changed in place and then added again, so the plugin
                // gets the new region.
                mScanView.getOcrPluginParams().roi = roi;
                mScanView.addOrcPlugin(mScanView.getOcrPluginParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        // Stores the flag and then freezes or activates the view through disabled.
        this.disabled = disabled;
        disabled(disabled);
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType) {
        // The Weex code type string is mapped to the native scan type by ScanUtil.
        mScanView.setScanType(ScanUtil.scanTypeFromWeexToNative(codeType));
    }

    @WXComponentProp(name = "frameShape")
    public void setFrameType(String frameType) {
        // A null or empty shape is ignored and the current frame type stays.
        if (!TextUtils.isEmpty(frameType)) {
            mScanView.setFrameType(frameType);
        }
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean show) {
        mScanView.setShowFrame(show);
    }

    @WXComponentProp(name = "mobileOcrActive")
    public void setMobileOcrActive(boolean mobileOcrActive) {
        mScanView.activeOcrPlugin(mobileOcrActive);
    }

    private void addOcrPlugin() {
        // The OCR engine is initialised before the plugin that calls it is installed.
        mOcr.init(getContext(), 2, null);

        ScanView.OcrPluginParams ocrPluginParams = mScanView.getOcrPluginParams();
        // The rotation set here reaches run through kwargs under "rotation", together with the
        // roi.
        ocrPluginParams.rotation = 90;

        ocrPluginParams.listener = new AiPluginListener<List<Algorithm.Result>>() {
            @Override
            public void onResult(List<Algorithm.Result> result) {
                // Only the first result is reported. An empty list is ignored.
                if (result != null && !result.isEmpty() && !TextUtils.isEmpty(result.get(0).label)) {
                    Log.d(TAG, "onResult -> "+result.get(0).label);

                    Map<String, Object> data = new HashMap<>();
                    data.put("result", result.get(0).label);
                    fireEvent("ocrResult", data);

                    try {
                        if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("ocr_sdk_mobile_success");
                            Map<String, String> map = new HashMap<>();
                            // time_cost is the millisecond string that run wrote into extra for
                            // this same first result.
                            map.put("time_cost", result.get(0).extra);
                            builder.setProperties(map);
                            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ocrPluginParams.ocrPlugins = new IOcrPlugin() {
            @Override
            public Object run(byte[] yuv, int w, int h, Map kwargs) {
                // Both values come from the plugin params, so kwargs must hold a float[] roi and
                // an int rotation.
                float[] roi = (float[]) kwargs.get("roi");
                int rotation = (int) kwargs.get("rotation");
                // Timing covers only the recognition call; for example, start 1000 and end 1045
                // give an extra of "45".
                long start = System.currentTimeMillis();
                List<Algorithm.Result> result = mOcr.recognitionWaybillMobile(yuv, w, h, roi, rotation);
                long end = System.currentTimeMillis();
                if (result != null) {
                    Log.d(TAG, "cost -> " + (end - start));
                    // An empty list gets no timing and is returned as is; the listener ignores it.
                    if (result.size() > 0) {
                        result.get(0).extra = String.valueOf((end - start));
                    }
                }
                return result;
            }

            @Override
            public String name() {
                return "";
            }
        };

        // Installs the plugin with the listener, rotation and recogniser set above.
        mScanView.addOrcPlugin(ocrPluginParams);
    }

    @Override
    protected void onDispose() {
        // release runs after the platform dispose, turning the flash off and freeing the view and
        // OCR engine.
        super.onDispose();
        release();
    }
}
