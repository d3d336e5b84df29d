/*
 * Runs a camera barcode scan screen: each decoded value reaches handleResult, repeats are dropped,
 * and the collected values go back both as the activity result and as a local broadcast on
 * SCAN_ACTION. Continuous mode is read from an intent extra, then overridden by the data URI's
 * query parameter when a URI is present. The scanner runs only between onResume and onPause, so
 * results arrive only while the screen is in the foreground. Single mode returns after the first
 * new value; continuous mode returns when back is pressed.
 */
package com.milavan.weex.sdk.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.milavan.weex.sdk.R;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 扫码页面 ( 可兼容单个手动扫码和连续手动扫码)
 */
public class ZbarScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler{

    public static final String SCAN_RESULT_DATA = "SCAN_RESULT_DATA";

    public static final String KEY_IS_SCAN_CONTINUOUS = "isScanContinuous";

    public static final String SCAN_ACTION = "com.milavan.wireless.action.zbarscan";

    private ZBarScannerView zBarScannerView;

    private boolean isScanContinuous = false;
    private ArrayList<ScanResult> resultList = new ArrayList<>();
    private HashMap<String,Integer> resultMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwx_activity_scan);

        isScanContinuous = getIntent().getBooleanExtra(KEY_IS_SCAN_CONTINUOUS,isScanContinuous);

        Uri uri = getIntent().getData();
        if (uri!=null){
            String isCon = uri.getQueryParameter(KEY_IS_SCAN_CONTINUOUS);
            // When a URI is present its parameter always wins, even if absent: parseBoolean(null)
            // is false, so a URI without the parameter turns continuous mode off.
            isScanContinuous = Boolean.parseBoolean(isCon);
        }

        zBarScannerView = (ZBarScannerView)findViewById(R.id.zbar_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is attached before the camera and scan start, so decoded values have
        // somewhere to go from the first frame.
        zBarScannerView.setResultHandler(this);
        zBarScannerView.startCamera();
        zBarScannerView.setFlash(false);
        zBarScannerView.setAutoFocus(true);
        zBarScannerView.startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes onResume in reverse order: stop scanning, release the camera, then detach the
        // handler.
        zBarScannerView.stopScan();
        zBarScannerView.stopCamera();
        zBarScannerView.removeResultHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleResult(Result rawResult) {

        if (rawResult !=null && rawResult.getContents() != null){
            // resultMap serves only as a seen-set; the stored 1 is never read. A value scanned a
            // second time is ignored, so in single mode a repeat never triggers the return.
            if (resultMap.get(rawResult.getContents()) == null ){
                resultMap.put(rawResult.getContents(),1);
                ScanResult scanResult = new ScanResult(rawResult.getContents());
                resultList.add(scanResult);
                //单个扫描，扫完就直接返回
                if (!isScanContinuous){
                    sendScanResult();
                    finish();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In single mode the result was already sent on the first new value, so only continuous
        // mode sends here; if nothing new was scanned, an empty list is sent.
        if(isScanContinuous){
            sendScanResult();
        }
    }


    private void sendScanResult(){
        Intent intent = new Intent();
        // ArrayList and ScanResult are both Serializable, so the whole list can travel as one
        // extra.
        intent.putExtra(SCAN_RESULT_DATA,resultList);
        intent.setAction(SCAN_ACTION);
        setResult(RESULT_OK,intent);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        //页面已经关闭，用本地广播，传递扫码结果
        manager.sendBroadcast(intent);
    }

    /**
     * One scanned value. Only scanValue comes from the scan; id, imgUrl and itemType keep their
     * fixed defaults.
     */
    public static class ScanResult implements Serializable{

        public String scanValue;
        public long id = 0;
        public String imgUrl = "https://img.alicdn.com/tps/i1/TB1jTxXIVXXXXb8XXXX07tlTXXX-200-200.png_88x88xz.jpg";

        public String itemType = "包裹";


        public ScanResult(String scanVal){
            this.scanValue = scanVal;
        }
    }

}
