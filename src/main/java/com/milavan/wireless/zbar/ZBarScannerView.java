/*
 * Turns camera preview frames into ZBar scans and reports decoded symbols to a registered
 * ResultHandler. Each frame arrives through a one-shot preview callback that is re-armed after
 * every frame. When the base view shows a frame, the image is cropped to it by
 * YUVFormatCropperUtils; otherwise the full frame is scanned. Camera parameters are cached from
 * the first frame. lastResult and lastScanTime limit how often the device vibrates. startScan and
 * stopScan only gate processing and leave the frames flowing.
 */
package com.milavan.wireless.zbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.milavan.wireless.zbar.core.BarcodeScannerView;

import java.util.Collection;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 扫码框
 */
public class ZBarScannerView extends BarcodeScannerView {

    private static final String TAG = ZBarScannerView.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between vibrations when the symbol count repeats.
     */
    private static final int VIBRATOR_DURATION = 2000;

    private ImageScanner mScanner;
    private ResultHandler mResultHandler;
    private List<BarcodeFormat> mFormats;


    private Vibrator vibrator;


    static {
        // A load failure is printed rather than thrown, so the class still loads.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }


    public ZBarScannerView(Context context) {
        super(context);
        setupScanner();

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Pixel height limit for scanning the uncropped frame; -1 means no limit.
     */
    private int mDataHeight = -1;

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZBarScannerView);
        // Falls back to -1 when the attribute is absent.
        mDataHeight = ta.getDimensionPixelSize(R.styleable.ZBarScannerView_cn_data_height, -1);
        ta.recycle();

        setupScanner();

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        // The scanner only reads its formats when it is built, so it is rebuilt here.
        mFormats = formats;
        setupScanner();
    }


    private boolean canScan = true;

    /**
     * 开始扫码
     */
    public void startScan() {
        canScan = true;
    }

    /**
     * 停止扫码
     */
    public void stopScan() {
        canScan = false;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void removeResultHandler() {
        mResultHandler = null;
    }

    public Collection<BarcodeFormat> getFormats() {
        // With no list set, every format is enabled.
        if (mFormats == null) {
            return BarcodeFormat.ALL_FORMATS;
        }
        return mFormats;
    }

    public void setupScanner() {
        mScanner = new ImageScanner();
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);

        // Symbol type 0 turns every symbology off before the chosen ones are enabled.
        mScanner.setConfig(0, Config.ENABLE, 0);

        for (BarcodeFormat format : getFormats()) {
            mScanner.setConfig(format.getId(), Config.ENABLE, 1);
        }
    }

    /**
     * The finally block re-arms the callback even when handling throws or scanning is stopped.
     * Without it, no further frames would arrive.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            handlePreviewFrame(data, camera);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private int mCameraWidth = 0;
    private int mCameraHeight = 0;

    private Camera mCamera = null;
    private Camera.Parameters mCameraParameters = null;

    private boolean mDebug = false;

    private void handlePreviewFrame(byte[] data, Camera camera) {

        // The frame is dropped, but the callback stays armed.
        if (!canScan) {
            return;
        }


        long processStart = System.currentTimeMillis();


        Rect rect = null;
        Image barcode = null;

        // Only the first frame fills this cache. Later frames, even from a different Camera
        // object, reuse these sizes.
        if (mCameraParameters == null || mCamera == null) {
            mCamera = camera;
            mCameraParameters = mCamera.getParameters();
            Camera.Size size = mCameraParameters.getPreviewSize();
            mCameraWidth = size.width;
            mCameraHeight = size.height;
        }


        if (mDebug) {
            YUVFormatCropperUtils.saveYuvImage(mCameraWidth, mCameraHeight, data, mCameraParameters.getPreviewFormat(), "origin.jpg");
        }


        byte[] mRawData = null;
        // mShowFrame and getFramingRectInPreview come from the base view. A null crop result makes
        // the code below fall back to the full frame.
        if (mShowFrame) {
            rect = getFramingRectInPreview(mCameraWidth, mCameraHeight);
            mRawData = YUVFormatCropperUtils.cropImage(data, mCameraParameters, rect);
        }


        int mRawImageHeight = mCameraHeight;
        // For example, a 720-row preview with mDataHeight 480 describes only the first 480 rows of
        // data to ZBar.
        if (mDataHeight != -1 && mDataHeight < mCameraHeight) {
            mRawImageHeight = mDataHeight;
        }


        // Y800 is 8-bit grayscale. Both buffers begin with their Y plane, so ZBar reads only
        // luminance and the trailing chroma bytes go unused.
        if ((mRawData == null) || (rect == null)) {
            barcode = new Image(mCameraWidth, mRawImageHeight, "Y800");
            barcode.setData(data);
            Log.i("DJDJDJ", "=================error occur use origin image=============");

        } else {
            barcode = new Image(rect.width(), rect.height(), "Y800");
            barcode.setData(mRawData);


            if (mDebug) {
                YUVFormatCropperUtils.saveYuvImage(rect.width(), rect.height(), mRawData, mCameraParameters.getPreviewFormat(), "corp_result.jpg");
            }
        }

        long processEnd = System.currentTimeMillis();

        // A non-zero return means symbols were found.
        int result = mScanner.scanImage(barcode);


        long scanEnd = System.currentTimeMillis();


        if (result != 0 && mResultHandler != null) {
            SymbolSet syms = mScanner.getResults();
            Result rawResult = new Result();
            // Only the first symbol with non-empty data is taken. If none has data, the empty
            // Result is still passed to the handler.
            for (Symbol sym : syms) {

                String symData = sym.getData();
                if (!TextUtils.isEmpty(symData)) {
                    rawResult.setContents(symData);
                    Log.i("DJDJDJ", "图片预处理时间：" + (processEnd - processStart) + " 识别时间：" + (scanEnd - processEnd));
                    rawResult.setBarcodeFormat(BarcodeFormat.getFormatById(sym.getType()));
                    break;
                }
            }


            long current = System.currentTimeMillis();

            // Vibrates when the symbol count differs from the last one that vibrated, or when more
            // than VIBRATOR_DURATION has passed since then. The handler is called either way, on
            // every decoding frame until stopScan.
            if (result != lastResult || (current - lastScanTime > VIBRATOR_DURATION)) {
                vibrator.vibrate(200);
                lastResult = result;
                lastScanTime = current;
            }
            mResultHandler.handleResult(rawResult);
        }
    }

    /**
     * Starts at -1 so that the first positive symbol count triggers a vibration.
     */
    private int lastResult = -1;
    private long lastScanTime = -1;

    public interface ResultHandler {
        public void handleResult(Result rawResult);
    }

    /**
     * Takes effect from the next frame; -1 turns the limit off.
     */
    public void setmDataHeight(int mDataHeight) {
        this.mDataHeight = mDataHeight;
    }
}
