/*
 * Camera preview view that decodes each frame as a phone number through CNOcrEngine when OCR is
 * active, otherwise as a barcode through CNBarcodeEngine, and posts any non-empty result to the
 * ResultHandler on the main thread. After a delivered result, frames are skipped for
 * mScanSuccessInterval milliseconds. Nothing is decoded until a handler is set through
 * setResultHandler or resumeCameraPreview.
 */
package com.milavan.base.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.milavan.cv.CNOcrEngine;
import com.milavan.cv.barcode.CNBarcodeEngine;
import com.milavan.cv.barcode.DecodeResult;
import com.milavan.sdk.common.helper.CNStatisticHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

/**
 * 支持条形码和OCR的扫描view
 */
public class SmartScannerView extends BarcodeScannerView {

  static{
    // Runs once at class initialization; a load failure throws an error there and leaves the class
    // unusable.
    System.loadLibrary("iconv");
  }
  private static final String TAG = "SmartScannerView";
  private ResultHandler mResultHandler;
  private ImageScanner mScanner;
  private List<BarcodeFormat> mFormats;
  private boolean isOcrActive;
  private boolean needVibrator = true;

  /**
   * -1 means no result yet, so the first frame is never inside the window.
   */
  private long mLastScanDecodeTime = -1;
  private String mLastScanDecodeResult;
  private Vibrator vibrator;
  private long mScanSuccessInterval = 1000;

  public SmartScannerView(Context context) {
    this(context,null);
  }

  public SmartScannerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    setupScanner();
    CNOcrEngine.init(context, CNStatisticHelper::customHit);
  }

  public void setFormats(List<BarcodeFormat> formats) {
    mFormats = formats;
    setupScanner();
  }

  public void setResultHandler(ResultHandler resultHandler) {
    mResultHandler = resultHandler;
  }

  public Collection<BarcodeFormat> getFormats() {
    if(mFormats == null) {
      return BarcodeFormat.ALL_FORMATS;
    }
    return mFormats;
  }

  public void setupScanner() {
    mScanner = new ImageScanner();
    mScanner.setConfig(0, Config.X_DENSITY, 3);
    mScanner.setConfig(0, Config.Y_DENSITY, 3);
    // Symbol 0 addresses every symbology, so all are disabled first and only the formats from
    // getFormats are re-enabled; with mFormats null, as during construction, that is all formats.
    mScanner.setConfig(0, Config.ENABLE, 0);
    Iterator formatIterator = this.getFormats().iterator();
    while(formatIterator.hasNext()) {
      BarcodeFormat format = (BarcodeFormat)formatIterator.next();
      mScanner.setConfig(format.getId(), Config.ENABLE, 1);
    }
  }

  /**
   *
   * @param data 原始数据， 系统会回调这个方法
   */
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // 重新注册单次预览回调，以接收下一帧
    camera.setOneShotPreviewCallback(this);
    // The callback was already re-registered above, so these early returns only skip this frame,
    // not later ones.
    if (mResultHandler == null){
      return ;
    }
    // Example with the default 1000 ms: after a result at time t, frames up to t+999 are dropped.
    if(isInInterval()){
      return;
    }

    try {
      Camera.Parameters parameters = camera.getParameters();
      Camera.Size size = parameters.getPreviewSize();
      int width = size.width;
      int height = size.height;

      Result result = new Result();
      if(isOcrActive) {//支持手机OCR
        String phoneNo = CNOcrEngine.detectPhoneNoWithNv21(data,width,height);
        if(!TextUtils.isEmpty(phoneNo)) {
          result.setContents(phoneNo);
          handleResult(Consts.Scanner.TYPE_OCR,result);
        }
        // While OCR is active barcode decoding is never tried, even when no phone number is found.
        return;
      }
      DecodeResult decodeResult = CNBarcodeEngine.decode(getContext(), data,width, height, CNStatisticHelper::customHit);
      if (decodeResult != null) {
        if(decodeResult.getBarcodeResult() != null &&
            !TextUtils.isEmpty(decodeResult.getBarcodeResult().getBarcode())) {
          result.setContents(decodeResult.getBarcodeResult().getBarcode());
          handleResult(Consts.Scanner.TYPE_BARCODE,result);
        }else if (decodeResult.getZoomValue() != 1.0) {
          //需要做缩放焦距工作
          Log.d(TAG, "需要缩放焦距");
        }
      }

    }catch(RuntimeException e) {
      // A runtime failure on one frame is only logged; the re-registered callback still delivers
      // the next frame.
      Log.e(TAG, e.toString(), e);
    }
  }

  private boolean isInInterval(){
    return System.currentTimeMillis() - mLastScanDecodeTime < mScanSuccessInterval;
  }

  private void handleResult(int type,Result result){
    if(result==null||TextUtils.isEmpty(result.getContents())){
      return;
    }
    //去除窗口期内相同的二维码
    if(isInInterval() && result.getContents().equals(mLastScanDecodeResult)){
      return;
    }
    // Time and content are recorded on the calling thread, before the post, so frames arriving
    // meanwhile already fall inside the window.
    mLastScanDecodeTime = System.currentTimeMillis();
    mLastScanDecodeResult = result.getContents();
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(()->{
      if (needVibrator && vibrator!=null) {
        vibrator.vibrate(200);
      }
      if (mResultHandler != null) {
        mResultHandler.handleResult(type,result);
      }
    });
  }

  public void resumeCameraPreview(ResultHandler resultHandler) {
    mResultHandler = resultHandler;
    super.resumeCameraPreview();
  }

  public boolean isOcrActive() {
    return isOcrActive;
  }

  public void setOcrActive(boolean ocrActive) {
    isOcrActive = ocrActive;
  }

  public void setNeedVibrator(Context context,boolean need){
    this.needVibrator = need;
    // The Vibrator is fetched only when enabled with a non-null context, so the default
    // needVibrator of true alone does not vibrate.
    if(need && context!=null){
      vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
  }

  /**
   * 设置扫描成功之后的窗口期
   */
  public void setScanSuccessInterval(long successInterval){
    mScanSuccessInterval = successInterval;
  }

  public static interface ResultHandler {
    public void handleResult(int type,Result result);
  }

  @Override
  public void setFlash(boolean flash) {
    // Any Throwable from the camera layer is printed and swallowed, so setFlash never throws to
    // its caller.
    try {
      super.setFlash(flash);
    }catch (Throwable  e){
      e.printStackTrace();
    }
  }
}
