/*
 * Barcode scanning screen that collects distinct codes and hands them back both as an activity
 * result and as a local broadcast. onCreate reads the continuous flag and request code from
 * extras, lets a data URI override the flag and title, and picks either the camera view or a text
 * field. In single mode the first new code, or any typed text, sends the list and finishes. In
 * continuous mode codes pile up and are sent only on back press. Camera start and stop follow
 * onResume and onPause.
 */
package com.milavan.one.hybrid.common.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.weex.sdk.R;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Desc 条码扫描页面.
 */
public class ZbarScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler, TextWatcher {
    public static final String KEY_IS_SCAN_CONTINUOUS = "isScanContinuous";
    public static final String KEY_REQUESTCODE = "requestCode";
    public static final String SCAN_ACTION = "com.milavan.wireless.action.zbarscan";
    public static final String SCAN_RESULT_DATA = "SCAN_RESULT_DATA";
    /**
     * False means the first accepted code ends the page; true keeps scanning until back is
     * pressed.
     */
    private boolean isScanContinuous = false;
    private ArrayList<ScanResult> resultList = new ArrayList<>();
    private ZBarScannerView zBarScannerView;
    private EditText editText;
    /**
     * Tracks codes already seen so repeated reads of one barcode are ignored; the value is always
     * 1 and only presence matters.
     */
    private HashMap<String, Integer> resultMap = new HashMap<>();
    /**
     * Stays -1 when the caller passes no request code; echoed back in the result intent.
     */
    private int requestCode = -1;

    public ZbarScanActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwx_activity_scan);
        isScanContinuous = getIntent().getBooleanExtra(KEY_IS_SCAN_CONTINUOUS, isScanContinuous);
        requestCode = getIntent().getIntExtra(KEY_REQUESTCODE, -1);
        Uri uri = getIntent().getData();
        if(uri != null) {
            // When a data URI exists it replaces the extra's value, and a missing query parameter
            // parses as false, so continuous mode must be spelled out in the URI.
            isScanContinuous = Boolean.parseBoolean(uri.getQueryParameter(KEY_IS_SCAN_CONTINUOUS));
            String title = uri.getQueryParameter("pageTitle");
            if(title != null) {
                setTitle(title);
            }
        }
        // PDA devices or the MANUAL_INPUT extra use the text field and hide the camera view;
        // zBarScannerView then stays null, which onResume and onPause check.
        if (DeviceUtil.isPDA(this)|| getIntent().getBooleanExtra("MANUAL_INPUT", false)) {
            editText = (EditText) findViewById(R.id.input);
            editText.addTextChangedListener(this);
            findViewById(R.id.zbar_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.input).setVisibility(View.GONE);
            zBarScannerView = (ZBarScannerView) findViewById(R.id.zbar_view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (zBarScannerView != null) {
            zBarScannerView.setResultHandler(this);
            zBarScannerView.startCamera();
            zBarScannerView.setFlash(false);
            zBarScannerView.setAutoFocus(true);
            zBarScannerView.startScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (zBarScannerView != null) {
            zBarScannerView.stopScan();
            zBarScannerView.stopCamera();
            zBarScannerView.removeResultHandler();
        }
    }

    @Override
    public void handleResult(Result result) {
        if(result==null||result.getContents()==null) {
            return;
        }
        // Only the first sighting of a code is added, so in continuous mode scanning the same
        // barcode twice yields one ScanResult.
        if(resultMap.get(result.getContents())==null) {
            resultMap.put(result.getContents(), 1);
            resultList.add(new ScanResult(result.getContents()));
            if (!isScanContinuous) {
                sendScanResult();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Continuous results are delivered only here; in single mode they were already sent before
        // finish.
        if (isScanContinuous)
            sendScanResult();
        super.onBackPressed();
    }

    /**
     * The same intent serves setResult for startActivityForResult callers and a local broadcast
     * for listeners such as the Weex scan module, carrying the whole list plus the request code.
     */
    private void sendScanResult() {
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT_DATA, resultList);
        intent.setAction(SCAN_ACTION);
        intent.putExtra(KEY_REQUESTCODE, requestCode);
        setResult(Activity.RESULT_OK, intent);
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

        // Any non-empty change finishes the page, so the first character typed or pasted is sent.
        // Trimming happens after the length check, so a lone space sends an empty code.
        if(s!=null && s.length()>0) {
            resultList.add(new ScanResult(s.toString().trim()));
            sendScanResult();
            finish();
        }
    }
}
