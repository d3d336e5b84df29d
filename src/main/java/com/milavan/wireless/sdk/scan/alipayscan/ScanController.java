/*
 * Runs a camera barcode and QR scanning session on top of MPaasScanService and its CameraHandler,
 * passing each preview frame to an optional ZBar decoder on a cropped region, the ScanSDK decoder,
 * an optional AI pre-recognition step that can move the focus area, and an optional OCR plugin.
 * Callers run init, then active to open the camera; the service then calls back
 * onParametersSetted, which configures the display and scan engine, and onPreviewFrameShow, which
 * initialises ScanSDK and the scan region. freeze closes the camera and release tears everything
 * down. Every decoded text goes through postResult, which applies the time and repeat throttles on
 * the main thread before calling EngineCallback.
 */
package com.milavan.wireless.sdk.scan.alipayscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.TBarResult;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiInterface;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.milavan.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.ai.OcrHelper;
import com.milavan.wireless.sdk.scan.alipayscan.testcase.ITestPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.testcase.IotDecoderTestPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.testcase.TestResult;
import com.milavan.wireless.sdk.scan.alipayscan.testcase.ZbarDecoderTestPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.milavan.wireless.sdk.scan.alipayscan.util.AIExecutor;
import com.milavan.wireless.sdk.scan.alipayscan.util.ImageUtils;
import com.milavan.wireless.sdk.scan.alipayscan.util.ScanExecutor;
import com.milavan.wireless.sdk.scan.alipayscan.util.ScanLog;
import com.milavan.wireless.sdk.scan.alipayscan.util.ThreadUtil;
import com.milavan.wireless.sdk.scan.alipayscan.util.YUVFormatCropperUtils;
import com.milavan.wireless.sdk.scan.alipayscan.util.ZbarDecodeExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ScanController {
    public static final String TAG = ScanController.class.getSimpleName() + "## ";
    /**
     * Sent as the "merge_camera_param" value in startPreview unless setCameraParams has replaced
     * it.
     */
    public static final String DEFAULT_CAMERA_PARAMS_STRING = ",,10,no,yes,no,yes,c_picture,,,";

    static {
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * When null, postResult returns at once and decoded results are discarded.
     */
    private EngineCallback mEngineCallback = null;

    private Context mContext;
    private APTextureView mSurfaceView;
    private GetRectInterface getRectInterface;

    private MPaasScanService bqcScanService;
    private CameraHandler cameraScanHandler;
    /**
     * Scan region given to the service; it is filled in on the first onPreviewFrameShow if the
     * caller has not set it.
     */
    private Rect rect;
    private boolean needVibrator = true;
    private Vibrator vibrator;
    private boolean mEnableAI = false;
    private boolean mForceCloseAI = false;
    private boolean mEnableBarcodeRotate = false;
    /**
     * Starts at -1, so for the first result nowTime - lastScanTime is far above any normal
     * interval and the result passes the time check.
     */
    private long lastScanTime = -1;
    private String lastScanResult = null;
    /**
     * Both intervals are in milliseconds, because postResult compares them with differences of
     * System.currentTimeMillis values.
     */
    private long mScanSuccessInterval = 0;
    private long mScanSameCodeInterval = 3000;
    private boolean sustained = true;
    private ScanHandler scanHandler;
    /**
     * Code received in onParametersSetted and passed back to cameraScanHandler.release in freeze.
     */
    private long postcode = -1;
    private MaEngineType mScanType = MaEngineType.DEFAULT;
    /**
     * Static, so one AI implementation is shared by every controller, and the last setAiInterface
     * call wins for all of them.
     */
    private static AiInterface sAiInterface;
    @Deprecated
    public static boolean supportMatrixTransformDataToggle = false;
    private OcrHelper mOcrHelper = new OcrHelper();

    private String mCameraParamsString = DEFAULT_CAMERA_PARAMS_STRING;

    private boolean mEnableBarcodeOcr = false;

    /**
     * Text of the most recent posted result; the main-thread runnable in postResult compares it
     * with lastScanResult when it runs.
     */
    private String mEvaluateResult = null;
    /**
     * Set only after ScanSDK initialisation in onPreviewFrameShow succeeds; until then
     * enableBarcodeOcr only stores the flag.
     */
    private boolean mNewDecoderInited = false;
    private boolean mAutoFocusAreaByAI = false;
    private LifecycleListener mLifecycleListener;
    /**
     * Created in init only if auto keep-alive is on at that time; active acquires it and freeze
     * releases it.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mAutoKeepScreenAliveInLifeCycle = true;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        mLifecycleListener = lifecycleListener;
    }

    public OcrHelper getOcrHelper() {
        return mOcrHelper;
    }

    /**
     * Attaches and configures the plugin; OCR frame processing does not start until
     * activeOcrPlugin(true) makes the helper active.
     */
    public void addOrcPlugin(IOcrPlugin ocrPlugin, float[] rois, int rotation) {
        mOcrHelper.attach(ocrPlugin);
        mOcrHelper.setRoi(rois);
        mOcrHelper.setRotation(rotation);
    }

    /**
     * An active OCR helper makes ignoreScanResult true, so code scanning is turned off while OCR
     * runs; deactivating turns it back on only if no test plugin has been injected.
     */
    public void activeOcrPlugin(boolean enable) {
        mOcrHelper.setActive(enable);
        if (ignoreScanResult()) {
            if (scanHandler != null){
                scanHandler.disableScan();
            }
        } else {
            if (scanHandler != null){
                scanHandler.enableScan();
            }
        }
    }

    public void setOcrPluginListener(AiPluginListener aiPluginListener) {
        mOcrHelper.setAiPluginListener(aiPluginListener);
    }

    public void setGetRectInterface(GetRectInterface getRectInterface) {
        this.getRectInterface = getRectInterface;
    }

    public void setEngineCallback(EngineCallback engineCallback) {
        mEngineCallback = engineCallback;
    }

    /**
     * Must be set before init for prepare to be queued, because init only calls prepare on the
     * interface present when its AI task runs.
     */
    public static void setAiInterface(AiInterface aiInterface) {
        sAiInterface = aiInterface;
    }

    /**
     * 两次扫码出结果时间间隔，默认为0
     *
     * @param scanSuccessInterval
     */
    public void setScanSuccessInterval(long scanSuccessInterval) {
        this.mScanSuccessInterval = scanSuccessInterval;
    }

    /**
     * 只扫相同的码间隔,默认为3秒
     *
     * @param sameCodeInterval
     */
    public void setScanSameCodeInterval(long sameCodeInterval) {
        this.mScanSameCodeInterval = sameCodeInterval;
    }

    /**
     * Must run before active, setNeedVibrator or either onPictureSelected, since they use
     * mContext, cameraScanHandler or the executors opened here. The service is initialised before
     * the camera handler is read from it, and the ZBar scanner is built with every format enabled.
     */
    public void init(final Context context, APTextureView surfaceView) {
        mContext = context;
        mSurfaceView = surfaceView;
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        ScanExecutor.open();
        bqcScanService = new MPaasScanServiceImpl();
        bqcScanService.serviceInit(null);
        cameraScanHandler = bqcScanService.getCameraHandler();
        setupScanner();
        // AI processing is turned off on devices below API 21; on those devices prepare is never
        // queued and onPreviewFrame stops before the AI step.
        mForceCloseAI = Build.VERSION.SDK_INT < 21;
        AIExecutor.open();
        ZbarDecodeExecutor.open();
        if (!mForceCloseAI) {
            AIExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sAiInterface != null) {
                        sAiInterface.prepare(context);
                    }
                }
            });
        }
        // A wake lock failure is ignored and leaves mWakeLock null, so the lifecycle methods then
        // skip keeping the screen on.
        try {
            if (mAutoKeepScreenAliveInLifeCycle) {
                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "ScanControllerWake");
                }
            }
        } catch (Exception e){
        }
    }

    /**
     * Turning this off releases a held lock at once; turning it back on later does not create a
     * lock if init ran while it was off.
     */
    public void setAutoKeepScreenAliveInLifeCycle(boolean keepScreenAliveInLifeCycle) {
        this.mAutoKeepScreenAliveInLifeCycle = keepScreenAliveInLifeCycle;
        if (!keepScreenAliveInLifeCycle) {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    public void setAutoFocusAreaByAI(boolean autoFocusAreaByAI) {
        this.mAutoFocusAreaByAI = autoFocusAreaByAI;
    }

    /**
     * A null type becomes ALL. The change is pushed to an existing ScanHandler and to the ZBar
     * scanner; without a handler it is applied later by configPreviewAndRecognitionEngine.
     */
    public void setScanType(MaEngineType scanType) {
        if (scanType == null) {
            scanType = MaEngineType.ALL;
        }
        mScanType = scanType;
        if (scanHandler != null) {
            scanHandler.setScanType(scanType.toString(), MaEngineType.convert(mScanType));
        }

        if (mScanner != null) {
            List<BarcodeFormat> enableFormats = MaEngineType.convertZbar(mScanType);
            // Disables every ZBar format first, so only formats in the converted list stay
            // enabled; for example a type mapping to QR alone leaves all barcode formats off.
            for (BarcodeFormat formatItem : BarcodeFormat.ALL_FORMATS) {
                mScanner.setConfig(formatItem.getId(), Config.ENABLE, 0);
            }
            for (BarcodeFormat formatItem : enableFormats) {
                mScanner.setConfig(formatItem.getId(), Config.ENABLE, 1);
            }
        }
    }

    public void enableAI(boolean enable) {
        mEnableAI = enable;
    }

    public void enableBarcodeRotate(boolean enable) {
        this.mEnableBarcodeRotate = enable;
    }

    /**
     * Teardown order: stop AI, close the ZBar executor, detach OCR, queue the AI release, close
     * the AI executor, sign out the service, release camera handler with code 0 and destroy it,
     * detach the scan handler, and close the scan executor last.
     */
    public void release() {
        enableAI(false);
        ZbarDecodeExecutor.close();
        mOcrHelper.detach();
        if (!mForceCloseAI) {
            AIExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sAiInterface != null) {
                        sAiInterface.release(mContext);
                    }
                }
            });
        }
        AIExecutor.close();

        if (bqcScanService != null) {
            bqcScanService.serviceOut(null);
        }
        if (cameraScanHandler != null) {
            cameraScanHandler.release(0);
            cameraScanHandler.destroy();
        }
        if (scanHandler != null) {
            scanHandler.removeContext();
            scanHandler.destroy();
        }
        ScanExecutor.close();
    }

    public void appendZBarPlugin(boolean enable) {
        mAppendZBarPlugin = enable;
    }

    private List<ITestPlugin> mTestPlugins = new ArrayList<>();
    /**
     * Adding the same plugin twice has no effect. Once the list holds any plugin, ignoreScanResult
     * returns true, which stops live decoding in onPreviewFrame and keeps active from enabling
     * scanning.
     */
    public void injectTestPlugin(ITestPlugin testPlugin) {
        if (mTestPlugins.contains(testPlugin)) {
            return;
        }
        mTestPlugins.add(testPlugin);
    }

    /**
     * Runs the plugins in insertion order: a ZBar test plugin gets the ImageScanner, an Iot test
     * plugin gets the Context, and any other plugin gets null.
     */
    public List<TestResult> runTest(String filterContent) {
        List<TestResult> testResults = new ArrayList<>();
        for (ITestPlugin plugin : mTestPlugins) {
            Object obj = null;
            if (plugin instanceof ZbarDecoderTestPlugin) {
                obj = mScanner;
            } else if (plugin instanceof IotDecoderTestPlugin) {
                obj = mContext;
            }
            testResults.add(plugin.test(filterContent, obj));
        }
        return testResults;
    }

    private ImageScanner mScanner;
    /**
     * Density 1 on both axes makes ZBar scan every pixel row and column. Config on symbol 0
     * applies to all symbol types, so everything is disabled first and then each format in
     * ALL_FORMATS is enabled one by one.
     */
    public void setupScanner() {
        mScanner = new ImageScanner();
        mScanner.setConfig(0, Config.X_DENSITY, 1);
        mScanner.setConfig(0, Config.Y_DENSITY, 1);
        mScanner.setConfig(0, Config.ENABLE, 0);
        for (BarcodeFormat format : BarcodeFormat.ALL_FORMATS) {
            mScanner.setConfig(format.getId(), Config.ENABLE, 1);
        }
    }

    /**
     * Last raw preview frame and its size, written on each frame and attached to the next result
     * that postResult builds.
     */
    private byte[] mCameraFrameByte;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Does nothing until a ZBar region is set through setFocusArea or setZbarArea. The frame is
     * cropped to that region and wrapped as a Y800 grey image of the region's size, and only the
     * first symbol with non-empty text is posted.
     */
    private void tryZBarDecode(byte[] data, Camera.Parameters param) {
        if (mZBarRect == null) {
            return;
        }
        Image image = null;
        data = YUVFormatCropperUtils.cropImage(data, param, mZBarRect);
        if (data != null) {
            image = new Image(mZBarRect.width(), mZBarRect.height(), "Y800");
            image.setData(data);
        }
        int result = mScanner.scanImage(image);
        if (result != 0) {
            SymbolSet syms = mScanner.getResults();
            for (Symbol sym : syms) {
                String resultString = sym.getData();
                if (!TextUtils.isEmpty(resultString)) {
                    MultiMaScanResult maScanResult = new MultiMaScanResult();
                    maScanResult.maScanResults = new MaScanResult[1];
                    maScanResult.maScanResults[0] = new MaScanResult();
                    maScanResult.maScanResults[0].text = resultString;
                    postResult(maScanResult);
                    break;
                }
            }
        }
    }

    /**
     * Milliseconds since the AI step last saw a code candidate; postResult copies it into the
     * result and then resets it to 0.
     */
    private long preRecognitionTime = 0;

    /**
     * True while OCR is active or any test plugin is injected; in both cases live code results are
     * suppressed.
     */
    private boolean ignoreScanResult() {
        if (mOcrHelper.isActive()) {
            return true;
        }
        return !mTestPlugins.isEmpty();
    }

    private BQCScanCallback bqcCallback = new BQCScanCallback() {

        @Override
        public void onParametersSetted(final long code) {
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    postcode = code;
                    bqcServiceSetup = true;
                    ScanController.this.configPreviewAndRecognitionEngine();
                }
            });
        }

        @Override
        public void onSurfaceAvaliable() {
            if (bqcScanService != null) {
                cameraScanHandler.onSurfaceViewAvailable();
            }
        }

        @Override
        public void onCameraReady() {

        }

        @Override
        public void onPreviewFrameShow() {
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Camera.Size size = bqcScanService.getCamera().getParameters().getPreviewSize();
                        int currect = Math.min(size.width, size.height);

                        if(Math.abs(1080 - currect) > Math.abs(720 - currect)) {
                            ScanSDK.getInstance().initializeWithOCR(mContext, ScanSDK.Profile.Profile_Milavan_720P, new ScanSDK.OCRSetting(90));
                        } else {
                            ScanSDK.getInstance().initializeWithOCR(mContext, ScanSDK.Profile.Profile_Milavan_1080P, new ScanSDK.OCRSetting(90));
                        }
                        ScanSDK.getInstance().setOnedOCR(mEnableBarcodeOcr);

                        mNewDecoderInited = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Scan region priority: a rectangle already stored, then the GetRectInterface
                    // result, then the whole preview; for example a 1280x720 preview gives
                    // Rect(0,0,1280,720).
                    if(rect == null && getRectInterface != null) {
                        rect = getRectInterface.get();
                    }
                    if(rect == null) {
                        try {
                            Camera.Size size = bqcScanService.getCamera().getParameters().getPreviewSize();
                            rect = new Rect(0, 0, size.width, size.height);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != rect) {
                        initScanRect(rect);
                    }
                    // The listener is told only after ScanSDK initialisation has been attempted
                    // and the scan region has been set.
                    if (mLifecycleListener != null) {
                        mLifecycleListener.onPreviewFrameShow();
                    }
                }
            });
        }

        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            int width = 0;
            int height;
            try {
                height = camera.getParameters().getPreviewSize().height;
                width = camera.getParameters().getPreviewSize().width;
            } catch (Exception e) {
                height = 0;
            }
            mCameraFrameByte = data;
            // the stored preview size is swapped relative to the camera's preview size
            mPreviewWidth = height;
            mPreviewHeight = width;
            // ZBar runs synchronously on this thread, and only when the plugin is appended,
            // results are not being ignored, and the ZBar executor reports it is not full; any
            // exception from it is ignored.
            if (mAppendZBarPlugin && !ignoreScanResult() && !ZbarDecodeExecutor.isFull()) {
                try {
                    tryZBarDecode(data, camera.getParameters());
                } catch (Exception e) {
                }
            }

            if (!ignoreScanResult()) {
                // ScanSDK gets the camera's own width and height, not the swapped values stored
                // for postResult.
                QrDecodeResult result = ScanSDK.getInstance().qrcodeDecodeV2(data, width, height, MaEngineType.covertIotScanType(mScanType), QRNativeEngineApi.SensitivityLevel.HIGH);
                if (result != null && result.resultIsValid()) {
                    if(result.getQrResult().size() > 0) {
                        String bar_code = result.getQrResult().get(0).content;
                        ScanLog.d("## new decoder success : " + bar_code);
                        MultiMaScanResult maScanResult = new MultiMaScanResult();
                        maScanResult.maScanResults = new MaScanResult[1];
                        maScanResult.maScanResults[0] = new MaScanResult();
                        maScanResult.maScanResults[0].text = bar_code;
                        // Decoder statistics for this frame travel with the result to
                        // EngineCallback.
                        maScanResult.recognizedPerformance = ScanSDK.getInstance().getLastQrResultStat();
                        postResult(maScanResult);
                    }
                } else {
                    // A partially completed detection is only logged with its rectangle; nothing
                    // is posted and focus is not changed.
                    ScanSDK.EvaluationResult eva = ScanSDK.getInstance().getLastQrResultEvaluation();
                    if (eva != null && eva.integrity == ScanSDK.Integrity.Result_Partial_Completed){
                        ScanSDK.DistanceHint hint = ScanSDK.DistanceHint.Hint_Too_Close;
                        if (eva .hint != null) {
                            hint = eva.hint;
                        }
                        Rect detectRect = eva.detectRect;
                        if (detectRect != null) {
                            ScanLog.d("detectRect " + detectRect.left + " " + detectRect.top + " " + detectRect.right + " " + detectRect.bottom);
                        }
                    }
                }
            }
            // With AI enabled on a device below API 21, this return also skips the OCR step for
            // the frame.
            if (mEnableAI && !AIExecutor.isFull()) {
                if (mForceCloseAI) {
                    return;
                }
                // Copies of the frame size for the worker runnable, which runs on the AI executor
                // after this callback returns.
                final int frameHeight = height;
                final int frameWidth = width;
                AIExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        float[] aiResult = null;
                        if (frameHeight != 0 && frameWidth != 0 && sAiInterface != null) {
                            aiResult = sAiInterface.process(data, frameHeight, frameWidth);
                        }
                        if (preRecognition(aiResult)) {
                            // aiResult[4] is subtracted as a time value in milliseconds.
                            // preRecognition only checks that there are four values, so the fifth
                            // is read only when the result has it.
                            if (aiResult.length > 4) {
                                preRecognitionTime = System.currentTimeMillis() - (long) aiResult[4];
                            }
                            if (mAutoFocusAreaByAI) {
                                // Moves the focus area to the AI box only when
                                // setAutoFocusAreaByAI(true) was called.
                                Rect rect = getFocusRectByAI(frameHeight, frameWidth, aiResult);
                                bqcScanService.setFocusArea(rect);
                            }
                        }
                    }
                });
            }
            // OCR receives the unswapped camera width and height.
            if (mOcrHelper.isActive()) {
                mOcrHelper.onPreviewFrame(data, width, height);
            }
        }

        @Override
        public void onSurfaceUpdated() {

        }

        @Override
        public void onCameraOpened() {

        }

        @Override
        public void onCameraClose() {

        }

        @Override
        public void onCameraAutoFocus(boolean success) {

        }

        @Override
        public void onCameraManualFocusResult(boolean success) {

        }

        @Override
        public void onCameraParametersSetFailed() {

        }

        @Override
        public void onCameraFrameRecognized(boolean foundQrcode, long analysisDuration) {
        }

        @Override
        public void onStartingPreview() {
        }

        @Override
        public void onPreOpenCamera() {
        }

        @Override
        public void onOuterEnvDetected(boolean changed) {
        }

        @Override
        public void onError(BQCScanError error) {
        }

        @Override
        public void onSetEnable() {
        }

        @Override
        public void onEngineLoadSuccess() {
        }
    };

    /**
     * Needs init to have run, since it reads mContext. Turning vibration off keeps the Vibrator
     * and relies on the needVibrator check in postResult.
     */
    public void setNeedVibrator(boolean needVibrator) {
        this.needVibrator = needVibrator;
        if (needVibrator) {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Can be called from frame threads; the throttles run on the main thread. Example with
     * defaults 0 and 3000: "ABC" at t=10000 is delivered; "ABC" at 11000 is dropped because it is
     * the same text within 3000 ms; "ABC" at 13500 is delivered; "XYZ" at 11000 would be delivered
     * at once.
     */
    private void postResult(final MultiMaScanResult result) {
        if (mEngineCallback == null) {
            return;
        }
        if (result != null && result.maScanResults != null && result.maScanResults.length > 0 && !TextUtils.isEmpty(result.maScanResults[0].text)) {
            mEvaluateResult = result.maScanResults[0].text;
        }
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                long nowTime = System.currentTimeMillis();
                // With mScanSuccessInterval 500, any result within 500 ms of the last delivered
                // one is dropped regardless of its text, and lastScanTime is not updated.
                if (nowTime - lastScanTime > mScanSuccessInterval) {
                    CNMaScanResult cnMaScanResult = CNMaScanResult.convert(result);
                    // preRecognitionTime is reset here even when the repeat check below then drops
                    // the result.
                    cnMaScanResult.preRecognitionTime = preRecognitionTime;
                    cnMaScanResult.cameraFrameByte = mCameraFrameByte;
                    cnMaScanResult.previewWidth = mPreviewWidth;
                    cnMaScanResult.previewHeight = mPreviewHeight;
                    cnMaScanResult.surfaceBitmap = mSurfaceView.getBitmap();
                    preRecognitionTime = 0;
                    if (lastScanResult != null && lastScanResult.equals(mEvaluateResult) && (nowTime - lastScanTime < mScanSameCodeInterval)) {
                        return;
                    }
                    if (needVibrator && vibrator != null) {
                        vibrator.vibrate(200);
                    }
                    lastScanResult = mEvaluateResult;
                    lastScanTime = nowTime;
                    mEngineCallback.onResultMa(cnMaScanResult);
                }
            }
        });
    }

    /**
     * Counts how many of the first four values are non-zero and needs at least two: [0.1,0,0.5,0]
     * gives 2 and passes, [0,0,0.3,0] gives 1 and fails. Null or fewer than four values fail.
     */
    private boolean preRecognition(float[] aiResult) {
        if (aiResult == null || aiResult.length < 4) {
            return false;
        }
        boolean result = false;
        int done = 0;
        if (aiResult[0] != 0) {
            done++;
        }
        if (aiResult[1] != 0) {
            done++;
        }
        if (aiResult[2] != 0) {
            done++;
        }
        if (aiResult[3] != 0) {
            done++;
        }
        if (done >= 2) {
            result = true;
        }
        return result;
    }

    /**
     * Changes the torch only when its state differs from the request, then returns the state the
     * service reports; returns false when there is no service.
     */
    public boolean turnFlash(boolean enable) {
        if (bqcScanService != null) {
            boolean isOn = bqcScanService.isTorchOn();
            if (enable != isOn) {
                bqcScanService.setTorch(!isOn);
            }
            return bqcScanService.isTorchOn();
        }
        return false;
    }

    private void realStopPreview() {
        cameraScanHandler.closeCamera();
    }

    /**
     * Stores the region so onPreviewFrameShow does not replace it later, and hands it to the
     * service.
     */
    private void initScanRect(Rect rect) {
        this.rect = rect;
        bqcScanService.setScanRegion(rect);
    }

    public MPaasScanService getBqcScanService() {
        return bqcScanService;
    }

    /**
     * Creates the ScanHandler on first use, registers bqcCallback and opens the camera; parameters
     * then arrive through onParametersSetted. Scanning is enabled here unless OCR or test plugins
     * are suppressing results.
     */
    public void active() {
        if (scanHandler == null) {
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
            scanHandler.setSupportMatrixTransformDataToggle(supportMatrixTransformDataToggle);
        }

        cameraScanHandler.init(mContext, bqcCallback);
        startPreview();
        if (mAutoKeepScreenAliveInLifeCycle && mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        if (!ignoreScanResult()) {
            scanHandler.enableScan();
        }
    }

    /**
     * Expects active to have run first, since disableScan is called on scanHandler directly. It
     * closes the camera, drops the wake lock, and releases the handler with the code from
     * onParametersSetted.
     */
    public void freeze() {
        realStopPreview();
        if (mAutoKeepScreenAliveInLifeCycle && mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        scanHandler.disableScan();
        if (bqcScanService != null && cameraScanHandler != null) {
            cameraScanHandler.release(postcode);
        }
        if (scanHandler != null) {
            scanHandler.reset();
        }
    }

    /**
     * Becomes true on the first onParametersSetted and stays true; before that, setFocusArea
     * stores the rectangle instead of applying it.
     */
    private boolean bqcServiceSetup;
    /**
     * Focus rectangle set before the service was ready; configPreviewAndRecognitionEngine applies
     * it.
     */
    private Rect mFocusRect = null;
    /**
     * Stored with axes swapped: a focus Rect(100,200,500,600) becomes a ZBar region with left 200,
     * top 100, right 600, bottom 500.
     */
    private Rect mZBarRect = null;
    private boolean mAppendZBarPlugin = true;

    private void startPreview() {
        Map<String, Object> configs = new HashMap<>();
        configs.put("key_support_frame_callback", "yes");
        configs.put("merge_camera_param", mCameraParamsString);
        cameraScanHandler.configAndOpenCamera(configs);
    }

    /**
     * Read only by startPreview, so a new string takes effect on the next active call.
     */
    public void setCameraParams(String mCameraParamsString) {
        this.mCameraParamsString = mCameraParamsString;
    }

    /**
     * Does nothing until the service has reported its parameters and a surface view was given to
     * init. It binds the display, then chooses one of two kBarcodeRotate engine settings from
     * mEnableBarcodeRotate, which is read only here, so enableBarcodeRotate must be called before
     * parameters arrive.
     */
    private void configPreviewAndRecognitionEngine() {
        if (mSurfaceView != null && bqcServiceSetup) {
            bqcScanService.setDisplay(mSurfaceView);
            cameraScanHandler.onSurfaceViewAvailable();

            if (scanHandler == null) {
                scanHandler = new ScanHandler();
                scanHandler.setBqcScanService(bqcScanService);
                scanHandler.setSupportMatrixTransformDataToggle(supportMatrixTransformDataToggle);
            }
            Map<String, Object> configs = new HashMap<>();
            //bcs support barcode Rotate
            if (mEnableBarcodeRotate) {
                configs.put("kBarcodeRotate", "0:2147483647:2");
            } else {
                configs.put("kBarcodeRotate", "0:0:2");
            }
            bqcScanService.setEngineParameters(configs);
            if (mFocusRect != null) {
                bqcScanService.setFocusArea(mFocusRect);
            }
            // Scanning is disabled while the scan type is applied and enabled again only if
            // results are not being ignored.
            scanHandler.disableScan();
            if (mScanType == null) {
                mScanType = MaEngineType.ALL;
            }
            scanHandler.setScanType(mScanType.toString(), MaEngineType.convert(mScanType));
            if (!ignoreScanResult()) {
                scanHandler.enableScan();
            }
        }
    }

    @Deprecated
    public void onPictureSelected(final Uri uri, final PictureSelectedCallback cb) {
        ScanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageUtils.uri2Bitmap(mContext, uri);
                final MaScanResult result = new CNMaPictureEngineServiceImpl().process(bitmap, mScanType);
                ThreadUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && !TextUtils.isEmpty(result.text)) {
                            cb.onSuccess(result.text);
                        } else {
                            cb.onFailed(-1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the file as NV21 on the scan executor and decodes it with ScanSDK in benchmark mode at
     * high sensitivity using the current scan type. An unreadable file or no code gives
     * onFailed(-1) on the main thread.
     */
    public void onPictureSelected(String picPath, final PictureSelectedCallback cb) {
        final String imgPath = picPath;
        ScanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String tempResult = null;
                ImageUtils.ImageData imageData = ImageUtils.fileToNv21(imgPath, true);
                if (imageData != null && imageData.data != null) {
                    ScanSDK.getInstance().turnOnQrBenchmarkMode();
                    QrDecodeResult result = ScanSDK.getInstance().qrcodeDecodeV2(imageData.data, imageData.w, imageData.h, MaEngineType.covertIotScanType(mScanType), QRNativeEngineApi.SensitivityLevel.HIGH);
                    if (result != null && result.resultIsValid() && result.getQrResult().size() > 0) {
                        tempResult = result.getQrResult().get(0).content;
                    }
                }
                final String resultText = tempResult;

                ThreadUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultText != null && !TextUtils.isEmpty(resultText)) {
                            cb.onSuccess(resultText);
                        } else {
                            cb.onFailed(-1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Both onPictureSelected variants call these methods on the main thread, and -1 is the only
     * error code they pass.
     */
    public interface PictureSelectedCallback {
        /**
         * 选取图片识别成功
         *
         * @param result 选取图片识别的内容
         */
        void onSuccess(String result);

        /**
         * 选取图片识别失败
         */
        void onFailed(int errCode);
    }

    /**
     * onResultMa runs on the main thread and only for results that pass both throttles in
     * postResult.
     */
    public interface EngineCallback {
        void onResultMa(CNMaScanResult result);
    }

    public interface LifecycleListener {
        void onPreviewFrameShow();
    }

    /**
     * Consulted on each onPreviewFrameShow until a region is stored, and only when no scan region
     * has been stored yet.
     */
    public interface GetRectInterface {
        Rect get();
    }

    /**
     * Applies the rectangle at once once the service is set up, otherwise keeps it for
     * configPreviewAndRecognitionEngine. It also sets the ZBar region with swapped axes; a null
     * rectangle leaves the existing ZBar region unchanged.
     */
    public void setFocusArea(Rect rect) {
        if (bqcScanService != null && bqcServiceSetup) {
            bqcScanService.setFocusArea(rect);
        } else {
            mFocusRect = rect;
        }
        if (rect != null) {
            mZBarRect = new Rect(rect.top, rect.left, rect.bottom, rect.right);
        }
    }

    /**
     * Uses the same axis swap as setFocusArea; null is ignored, so the ZBar region cannot be
     * cleared here.
     */
    public void setZbarArea(Rect zBarArea) {
        if (zBarArea != null) {
            mZBarRect = new Rect(zBarArea.top, zBarArea.left, zBarArea.bottom, zBarArea.right);
        }
    }

    /**
     * Scales the AI box fractions, x by preview height and y by preview width: with height 720,
     * width 1280 and [0.25,0.5,0.75,0.75], the rectangle is left 180, top 640, right 540, bottom
     * 960. It sets the service focus area itself as well as returning the rectangle.
     */
    private Rect getFocusRectByAI(int previewHeight, int previewWidth, float[] result) {
        Rect rect = new Rect();
        rect.left = (int) (result[0] * previewHeight);
        rect.top = (int) (result[1] * previewWidth);
        rect.right = (int) (result[2] * previewHeight);
        rect.bottom = (int) (result[3] * previewWidth);
        bqcScanService.setFocusArea(rect);
        return rect;
    }

    /**
     * Applied at once if ScanSDK is already initialised; otherwise onPreviewFrameShow applies the
     * stored flag.
     */
    public void enableBarcodeOcr(boolean enable) {
        mEnableBarcodeOcr = enable;
        if (mNewDecoderInited) {
            ScanSDK.getInstance().setOnedOCR(mEnableBarcodeOcr);
        }
    }

    public void setSustained(boolean isSustained) {
        sustained = isSustained;
    }

    private void handleFocus(Rect detect, Camera camera) {

        try{

            Rect rect = null;
            int height = camera.getParameters().getPreviewSize().height;
            int width = camera.getParameters().getPreviewSize().width;
            rect = calculateTapArea(detect, height, width);

            Rect rectFocus = calculateTapArea(detect, height, width);
            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(rect, 800));
                ScanLog.d("detectRect setFocus " + rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom);
                params.setFocusAreas(focusAreas);
            }else {
                ScanLog.d(TAG, "focus areas not supported");
            }
            final String currentFocusMode = params.getFocusMode();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            camera.setParameters(params);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Camera.Parameters params = camera.getParameters();
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(params);
                }
            });

        } catch (Exception e){

        }
    }

    /**
     * Bounds are inclusive: clamp(1200,-1000,1000) gives 1000 and clamp(-5,-1000,1000) gives -5.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Maps a preview rectangle to the camera area space of -1000 to 1000, swapping axes and
     * flipping the vertical one. With height 720, width 1280 and Rect(100,200,300,400):
     * left=(720-400)/720*2000-1000=-111, top=100/1280*2000-1000=-843, right=444, bottom=-531; int
     * casts truncate toward zero before clamping.
     */
    private static Rect calculateTapArea(Rect rect, int height, int width) {
        int left = (int) ((height - rect.bottom) / (float) height * 2000 - 1000);
        int top = (int) (rect.left / (float) width * 2000 - 1000);
        int right = (int) ((height - rect.top) / (float) height * 2000 - 1000);
        int bottom = (int) (rect.right / (float) width * 2000 - 1000);

        left = clamp(left, -1000, 1000);
        top = clamp(top, -1000, 1000);
        right = clamp(right, -1000, 1000);
        bottom = clamp(bottom, -1000, 1000);

        RectF rectF = new RectF(left, top, right, bottom);
        return new Rect(
                Math.round(rectF.left),
                Math.round(rectF.top),
                Math.round(rectF.right),
                Math.round(rectF.bottom)
        );
    }
}
