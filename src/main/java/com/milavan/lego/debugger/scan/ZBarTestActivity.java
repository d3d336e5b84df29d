/*
 * Runs a camera scan screen: a ScanController drives the texture view, and a ScanRayView frame
 * marks the area passed to the controller as the scan rect. Engine results are dropped while the
 * activity is paused or within SCAN_GAP_TIME of the last accepted one. Accepted text is collected
 * into resultList. sendScanResult returns the whole list both as the activity result and as a
 * local broadcast. In single mode the first result finishes the activity; in continuous mode
 * results build up until back is pressed.
 */
package com.milavan.lego.debugger.scan;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.milavan.lego.debugger.R;
import com.milavan.one.hybrid.common.scan.ScanResult;
import com.milavan.wireless.sdk.router.util.StringUtil;
import com.milavan.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ui.APTextureView;

import java.util.ArrayList;
import java.util.HashMap;

public class ZBarTestActivity extends AppCompatActivity implements TextWatcher {

    public static final String KEY_IS_SCAN_CONTINUOUS = "isScanContinuous";

    public final static String KEY_REQUESTCODE = "requestCode";

    public static final String SCAN_ACTION = "com.milavan.wireless.action.zbarscan";

    /**
     * Minimum gap in milliseconds between accepted results; it is also passed to the controller as
     * its success interval.
     */
    public static final long SCAN_GAP_TIME = 1000;

    public static final String SCAN_RESULT_DATA = "SCAN_RESULT_DATA";

    private ScanController mScanController = new ScanController();
    private APTextureView mAPTextureView;

    private boolean isScanContinuous = false;
    /**
     * Holds every accepted result in arrival order; the whole list is sent each time
     * sendScanResult runs.
     */
    private ArrayList<ScanResult> resultList = new ArrayList<>();
    private HashMap<String, Integer> resultMap = new HashMap<>();
    private EditText editText;
    private ScanRayView mScanFrameView;

    private int requestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar_test_layout);
        // The intent extra sets the mode first. A URI, when present, overrides it, and because
        // Boolean.parseBoolean returns false for a missing parameter, a URI without
        // isScanContinuous turns continuous mode off.
        isScanContinuous = getIntent().getBooleanExtra(KEY_IS_SCAN_CONTINUOUS, isScanContinuous);
        requestCode = getIntent().getIntExtra(KEY_REQUESTCODE, -1);
        Uri uriData = getIntent().getData();
        if (uriData != null) {
            String str = uriData.getQueryParameter(KEY_IS_SCAN_CONTINUOUS);
            isScanContinuous = Boolean.parseBoolean(str);

            String titleStr = uriData.getQueryParameter("pageTitle");
            if (titleStr != null) {
                this.setTitle(titleStr);
            }
        }
        mAPTextureView = (APTextureView) findViewById(com.milavan.weex.sdk.R.id.zbar_view);
        mScanFrameView = (ScanRayView) findViewById(R.id.scan_frame);
        // Has to run after both views are looked up, since the controller and the rect callback
        // use them.
        initScanController();
    }

    private void initScanController() {
        mScanController.init(this, mAPTextureView);
        mScanController.setNeedVibrator(true);
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                // Recomputes the area from the frame view's current screen bounds and the texture
                // view's current size on every call.
                return ScanUtil.getForceScanRect(mScanFrameView, mAPTextureView.getWidth(), mAPTextureView.getHeight(),
                        mScanController.getBqcScanService().getCamera());
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {
            // Starts at the time the callback is built, so results within the first second after
            // setup are dropped too.
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult result) {
                if (mActivityFreeze) {
                    return;
                }
                // Only the first entry of a non-empty result array is used, and it must contain
                // non-whitespace text.
                if (result.maScanResults != null && result.maScanResults.length > 0 && !StringUtil
                        .isTrimEmptyOrNull(result.maScanResults[0].text)) {
                    String resultStr = result.maScanResults[0].text.trim();
                    long now = System.currentTimeMillis();
                    // ignore results arriving too soon after the previous one
                    if (now - lastScanTimeStamp < SCAN_GAP_TIME) {
                        return;
                    }
                    lastScanTimeStamp = now;
                    handleResult(resultStr);
                }
            }
        });

        mScanController.setScanType(MaEngineType.ALL);
        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);
        // Starts the frame animation 200 ms later; onDestroy stops it.
        mScanFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanFrameView.startScaleAnimation();
            }
        }, 200);
    }

    /**
     * Set in onPause and cleared in onResume; the engine callback checks it before handling any
     * result.
     */
    boolean mActivityFreeze = false;

    @Override
    protected void onResume() {
        super.onResume();
        mScanController.active();
        mActivityFreeze = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScanController.freeze();
        mActivityFreeze = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanFrameView.stopScaleAnimation();
        mScanController.release();
    }

    /**
     * In single mode the first accepted result is sent and the activity finishes; in continuous
     * mode results only accumulate.
     */
    public void handleResult(String res) {
        resultMap.put(res, 1);
        ScanResult sr = new ScanResult(res);
        resultList.add(sr);
        if (!isScanContinuous) {
            sendScanResult();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, which hands the
        // caller the result set at that point.
        if (isScanContinuous) {
            sendScanResult();
        }
        // In single mode nothing is set here, so leaving before any result gives the caller the
        // default canceled result.
        super.onBackPressed();
    }

    private void sendScanResult() {
        // The same intent serves as the activity result and as a local broadcast under
        // SCAN_ACTION. It carries the full list and the caller's request code, or -1 when none was
        // given.
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT_DATA, resultList);
        intent.setAction(SCAN_ACTION);
        intent.putExtra(KEY_REQUESTCODE, requestCode);
        this.setResult(RESULT_OK, intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text is treated as a result: it is added trimmed, sent, and the activity
        // finishes, whatever the scan mode.
        if (s != null && s.length() > 0) {
            resultList.add(new ScanResult(s.toString().trim()));
            sendScanResult();
            finish();
        }
    }
}
