/*
 * Full-screen code scanner launched by ToolService.doScan. It reads the scan type and listener id
 * from the intent and configures ScanView for live camera decoding. It also lets the user pick a
 * gallery image, which is decoded on a worker thread. Every outcome goes through callBack. That
 * method looks up the CallBack stored in ToolService.scanCallBacks under the id, reports success
 * or error once, removes the entry and finishes. The camera view follows the activity lifecycle:
 * active on resume, frozen on pause, released on destroy.
 */
package com.milavan.wireless.toolservice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.TBarResult;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.hybridx.framework.util.UriUtil;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.milavan.wireless.sdk.scan.alipayscan.util.ImageUtils;

public class ScanActivity extends AppCompatActivity {

    /**
     * Intent extra keys; ToolService.doScan writes them with these same constants.
     */
    public static final String PARAM_SCAN_TYPE = "scan_type";
    public static final String PARAM_LISTENER_ID = "id";

    private static final int REQUEST_CODE_ALBUM = 10001;
    private int scanType;
    private String listenerId;
    private boolean mFlashActive = false;
    private ScanView mScannerCameraView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        listenerId = getIntent().getStringExtra(PARAM_LISTENER_ID);
        // A missing extra falls back to scanning every code type.
        scanType = getIntent().getIntExtra(PARAM_SCAN_TYPE, ScanParams.TYPE_ALL);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerCameraView.active();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerCameraView.freeze();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScannerCameraView.release();
    }

    /**
     * A non-empty result is reported as success. Otherwise error -101 is sent with errorReason, or
     * a default text when that is empty. With no id, or an entry already removed, it only
     * finishes. It is also called from the localScan worker thread.
     */
    private void callBack(String result, String errorReason){
        CallBack callBack = ToolService.scanCallBacks.get(listenerId);
        if(callBack != null){
            if(!TextUtils.isEmpty(result)){
                callBack.onSuccess(result);
            }else{
                callBack.onError(-101, TextUtils.isEmpty(errorReason) ? "未识别到" : errorReason);
            }
            ToolService.scanCallBacks.remove(listenerId);
        }
        finish();
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading);

        mScannerCameraView = (ScanView) findViewById(R.id.preview_view);
        mScannerCameraView.setOnScanResult(new ScanView.OnScanResult() {
            @Override
            public void onResult(String result) {
                callBack(result, null);
            }
        });
        mScannerCameraView.setScanRayPosition(600, 400);
        // An unrecognised type leaves ScanView with whatever type it already had.
        if (scanType == ScanParams.TYPE_ALL) {
            mScannerCameraView.setScanType(MaEngineType.ALL);
        } else if (scanType == ScanParams.TYPE_BAR_CODE) {
            mScannerCameraView.setScanType(MaEngineType.BAR);
        } else if (scanType == ScanParams.TYPE_QR_CODE) {
            mScannerCameraView.setScanType(MaEngineType.QRCODE);
        }
        mScannerCameraView.setAutoFocusArea(true);
        mScannerCameraView.setCameraParams(",,,no,yes,no,yes,c_picture,,,");
        mScannerCameraView.enableBarcodeOcr(false);
        mScannerCameraView.enableBarcodeRotate(false);
        mScannerCameraView.appendZBarPlugin(false);

        findViewById(R.id.flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flash state lives in this field, so each tap flips the previous value.
                mFlashActive = !mFlashActive;
                mScannerCameraView.setFlash(mFlashActive);
            }
        });
        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAlbumPermission();
            }
        });
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out through the icon is reported to the caller as an error, not a null
                // success.
                callBack(null, "用户取消");
            }
        });
    }

    /**
     * On denial only a dialog is shown; the scanner stays open and no result is reported.
     */
    private void checkAlbumPermission() {
        if(!PermissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
                    toAlbum();
                }

                @Override
                public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                    PermissionUtil.showRefusePermissionDialog("相册", ScanActivity.this);
                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});

        }else{
            toAlbum();
        }
    }

    private void toAlbum(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }


    /**
     * Only a successful album pick is handled; cancelling the picker returns to the live scanner.
     * The URI is resolved to a file path by the helper matching the platform level, and a null URI
     * or empty path is reported as an error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ALBUM) {
                Uri selectImageUri = data.getData();
                String path = null;
                if (selectImageUri != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        path = UriUtil.getPathFromUriOnKitKat(this, selectImageUri);
                    } else {
                        path = UriUtil.getPathFromUriBeforeKitKat(this, selectImageUri);
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    localScan(path);
                }else{
                    callBack(null, "未获取到图片地址");
                }
            }
        }
    }

    /**
     * Shows the loading view on the UI thread, then decodes on a new thread so the UI is not
     * blocked.
     */
    private void localScan(final String picPath) {
        showLoading(true);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options bitmapOption = PictureUtil.getBitmapOption(picPath);
                    // The profile follows the image's shorter side, whichever of 1080 or 720 it is
                    // nearer. For example, 800 gives 280 against 80 and picks 720P. A tie such as
                    // 900 (180 against 180) keeps 1080P.
                    int minWid = Math.min(bitmapOption.outWidth, bitmapOption.outHeight);
                    ScanSDK.Profile zbarProfile = ScanSDK.Profile.Profile_Milavan_1080P;
                    if (Math.abs(1080 - minWid) > Math.abs(720 - minWid)) {
                        zbarProfile = ScanSDK.Profile.Profile_Milavan_720P;
                    }

                    // The decoder takes raw NV21 bytes with their width and height, so the file is
                    // converted first.
                    ImageUtils.ImageData fileConvert = ImageUtils.fileToNv21(picPath, true);

                    ScanSDK.getInstance().initializeWithOCR(getApplication(), zbarProfile, new ScanSDK.OCRSetting(90));
                    ScanSDK.getInstance().turnOnQrBenchmarkMode();
                    ScanSDK.getInstance().setOnedOCR(false);

                    // Type mapping: QR only, bar codes only, or anything else (including
                    // TYPE_ALL), which tries one-dimensional codes first.
                    QRNativeEngineApi.WorkMode workMode = QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
                    if(scanType == ScanParams.TYPE_QR_CODE){
                        workMode = QRNativeEngineApi.WorkMode.QR;
                    }else if(scanType == ScanParams.TYPE_BAR_CODE){
                        workMode = QRNativeEngineApi.WorkMode.ONED;
                    }
                    QrDecodeResult decodeResult = ScanSDK.getInstance().
                            qrcodeDecodeV2(fileConvert.data, fileConvert.w, fileConvert.h,
                                    workMode,
                                    QRNativeEngineApi.SensitivityLevel.HIGH);

                    // A null result or an empty list counts as failure; otherwise only the first
                    // decoded code's content is returned.
                    if(decodeResult == null || decodeResult.getQrResult() == null || decodeResult.getQrResult().size() <= 0){
                        callBack(null, "本地识别失败");
                        return;
                    }

                    TBarResult result = decodeResult.getQrResult().get(0);
                    String out = result.content;
                    callBack(out, null);
                } catch (Exception e) {
                    // The exception message becomes the reason; a null message falls back to
                    // callBack's default text.
                    callBack(null, e.getMessage());
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Posts to the UI thread, so it can be called from the decoding worker.
     */
    private void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(show ? View.VISIBLE : View.GONE);

            }
        });
    }
}
