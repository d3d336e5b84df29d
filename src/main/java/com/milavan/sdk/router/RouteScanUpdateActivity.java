/*
 * Full-screen barcode scanner that adds or replaces one route in the remote configuration from a
 * scanned JSON payload. The scanner view is built once in onCreate; each time the screen resumes
 * it is bound to this activity as its result handler and its camera is started, and the camera is
 * stopped on pause. A decoded code naming page_url, key and handle_name becomes a ConfigModel that
 * is handed to ConfigCenter under that key. A loading dialog and the isHandling flag then block
 * further scans for a fixed three seconds.
 */
package com.milavan.sdk.router;

import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.scanner.SmartScannerView;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;

public class RouteScanUpdateActivity extends AppCompatActivity implements SmartScannerView.ResultHandler {
    public static final String INTENT_KEY_SCAN_RESULT = "scanResult";

    private SmartScannerView mScannerView;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new SmartScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handler and camera are set up on every resume, pairing with stopCamera in onPause, so
        // the camera runs only while this screen is in the foreground.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        mScannerView.setAutoFocus(true);
        mScannerView.setOcrActive(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }
    /**
     * Set when a payload is accepted and cleared only by the delayed runnable; while it is true,
     * handleResult drops every new scan, so one code is not applied repeatedly from successive
     * frames.
     */
    boolean isHandling = false;
     LoadingProgressDialog mLoadingDialog = null;
    /**
     * Any dialog already held is hidden before a new cancelable one is made, so at most one is
     * referenced. Exceptions while building or showing it are swallowed so the scan flow goes on.
     */
    void showLoading() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.hide();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingProgressDialog(RouteScanUpdateActivity.this);
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the reference after hiding lets a later showLoading start fresh. Exceptions are
     * swallowed as in showLoading.
     */
    void hideLoading() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.hide();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void handleResult(int type, Result result) {
        if (result == null || TextUtils.isEmpty(result.getContents())) {
            return;
        }
        // Checked after the empty-content test but before vibrating, so scans during the
        // three-second window give no feedback at all.
        if (isHandling) {
            return;
        }
        // Vibration happens before the payload is validated, so rejected codes vibrate too.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        String qrCode = result.getContents();
        // Only substring presence is tested on the raw text, not its JSON structure. For example,
        // an object with page_url, key and handle_name fields passes, and a plain URL fails and
        // goes to the error toast.
        if (qrCode != null && qrCode.contains("page_url") && qrCode.contains("key") && qrCode.contains("handle_name")) {
            showLoading();
            // Set after showLoading and before parsing, so any later scan is ignored until the
            // timer below clears it.
            isHandling = true;
            JSONObject jsonObject = JSON.parseObject(qrCode);
            ConfigModel model = new ConfigModel();
            model.setHandle_name(jsonObject.getString("handle_name"));
            model.setPage_url(jsonObject.getString("page_url"));
            Map<String, ConfigModel> remoteMap = new HashMap<>();
            remoteMap.put(jsonObject.getString("key"), model);
            ConfigCenter.appendRemoteConfigMaps(RouteScanUpdateActivity.this,remoteMap);
            // The timer is fixed at 3000 ms and does not wait on appendRemoteConfigMaps. Only when
            // it fires are the flag cleared, the dialog hidden and the success toast shown.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHandling = false;
                    hideLoading();
                    Toast.makeText(RouteScanUpdateActivity.this, "配置成功,请重启", Toast.LENGTH_SHORT).show();
                }
            }, 3000L);
        } else {
            Toast.makeText(RouteScanUpdateActivity.this, "配置信息非法", Toast.LENGTH_SHORT).show();
        }
    }
}
