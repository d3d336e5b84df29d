/*
 * Runs a camera parcel scan in which each frame is either decoded as a barcode or read for a phone
 * number, depending on scanMode. A legal barcode starts an identification: a package lookup and a
 * stash of the grey JPEG frame run side by side, and each posts a sync message. The camera-thread
 * join then either uses the receiver mobile from the lookup or runs local or cloud OCR on the
 * stashed image. Scan control, the timeout and the join all run as messages on
 * CameraThreadHandler, which startCamera creates, so scan calls do nothing before startCamera.
 * Each identification is delivered at most once through returnPackageIdentifyResult.
 */
package com.milavan.station.ocr.controller;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.phone.xmedia.algorithm.OCR;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.component.OCRScannerView;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.decode.DecodeProxy;
import com.milavan.station.ocr.decode.IDecode;
import com.milavan.station.ocr.decode.IHintCallback;
import com.milavan.station.ocr.engine.AntVideoOCREngine;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.ScanMode;
import com.milavan.station.ocr.model.ScanState;
import com.milavan.station.ocr.receiver.OCRImageReceiver;
import com.milavan.station.ocr.service.CloudCalibrateService;
import com.milavan.station.ocr.service.ILocalOcrService;
import com.milavan.station.ocr.service.PackageDataService;
import com.milavan.station.ocr.service.WayBillOCRService;
import com.milavan.station.ocr.util.ImageUtil;
import com.milavan.station.ocr.util.PhoneCostTimeHelper;
import com.milavan.station.ocr.util.PhoneTraceIdHelper;
import com.milavan.station.ocr.util.ScanStatistics;
import com.milavan.station.ocr.util.UTHelper;
import com.station.cnocr.algorithm.CNOCREngine;
import com.station.cnocr.model.OCRResult;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * The scanner view's frames, the package lookup and the waybill OCR service all call back into
 * this one object, so they share its stash fields and flags.
 */
public class OCRController implements OCRScannerView.ResultHandler, PackageDataService.ResultHandler, WayBillOCRService.ResultHandler {

    /**
     * Codes 1 to 6 are dispatched by the same CameraThreadHandler, so each must stay distinct. A
     * timeout message ends a pending identification with a failure, and a sync message rechecks
     * whether both the lookup and the image are ready.
     */
    private static final int MSG_BIZ_TIMEOUT = 1;
    private static final int MSG_SYNC_IMAGE_PROCESS_AND_QUERY = 2;

    /**
     * Callers can pass these as the algorithm argument of setBarcodeAlgorithm, which hands the int
     * to DecodeProxy and ScanStatistics.
     */
    public static final int SCAN_BARCODE_ALGORITHM_ZBAR = 0;
    public static final int SCAN_BARCODE_ALGORITHM_ANT = 1;
    public static final int SCAN_BARCODE_ALGORITHM_MAYI = 2;
    public static final int SCAN_BARCODE_ALGORITHM_MILAVAN = 3;

    /**
     * Four floats each, handed to scannerView.setROI; the mobile region is also passed to
     * AntVideoOCREngine.run for every mobile frame.
     */
    private static final float[] DEFAULT_MOBILE_ROI = new float[]{0.1f, 0.35f, 0.8f, 0.28214997f};
    private static final float[] DEFAULT_BARCODE_ROI = new float[]{-1, -1, -1, -1};
    private Context context;
    private float[] mobileROI = DEFAULT_MOBILE_ROI;
    private float[] barcodeROI = DEFAULT_BARCODE_ROI;
    private OCRScannerView scannerView;
    private PackageDataService.DataSource packageDataServiceDataSource;
    private WayBillOCRService.DataSource ocrServiceDataSource;
    private OCRClient.DataSource dataSource;
    private OCRClient.ResultHandler resultHandler;
    private OCRClient.ScanStateListener scanStateListener;
    /**
     * Null until startCamera finds a camera thread, and null again after release; every public
     * scan control checks it and silently does nothing while it is null.
     */
    private CameraThreadHandler cameraThreadHandler;
    /**
     * Selects the branch onFrame takes for each frame, and which ROI startScanInner restores.
     */
    private ScanMode scanMode = ScanMode.SCAN_BARCODE;
    /**
     * The stash holds the mail number, base64 JPEG and raw JPEG bytes of the last decoded frame or
     * received image. ocrPackageInfo sends an image only while stashedMailNo equals the package's
     * mail number.
     */
    private String stashedMailNo = null;
    private String stashedImageBase64 = null;
    private byte[] stashedImageArray = null;
    /**
     * Reset for each barcode in onDecodedBarcode. stashFrame sets imageProcessed and
     * onQueriedPackageInfo sets the other two; volatile so the camera-thread join sees writes made
     * by callbacks on any thread.
     */
    private volatile boolean imageProcessed, packageInfoQueried, packageInfoQueriedNoMobile;
    /**
     * Non-null while an identification is pending. returnPackageIdentifyResult clears it, so every
     * later result for the same scan is dropped.
     */
    private volatile String flyingMailNo = null;
    /**
     * When true, onReceivedImage starts OCR at once instead of waiting for ocrLastImage.
     */
    private boolean autoOCR;
    /**
     * Start time of mobile scanning; stopScanInner subtracts it to report the cost.
     */
    private long ocrMobileBeg;
    /**
     * When true, a legal barcode is still reported, but the preview keeps running and onFrame
     * returns false.
     */
    private boolean continuingScan;

    private IDecode decode;
    private ScanStatistics scanStatistics;

    private ILocalOcrService calibrateService;
    private CloudCalibrateService cloudCalibrateService;
    private PackageInfo queriedPackageInfo;

    public OCRController(Context context, ViewGroup scannerViewParent, OCRClient.DataSource dataSource, OCRClient.ResultHandler resultHandler, boolean scanViewVisible) {
        this.context = context;
        this.dataSource = dataSource;
        // The adapter looks each value up on the client's dataSource at call time, so the services
        // always see its current values rather than ones captured at construction.
        packageDataServiceDataSource = new PackageDataService.DataSource() {
            @Override
            public BizCode bizCode() {
                return dataSource.bizCode();
            }

            @Override
            public EntityType entityType() {
                return dataSource.entityType();
            }

            @Override
            public String entityId() {
                return dataSource.entityId();
            }

            @Override
            public String provinceCode() {
                return dataSource.provinceCode();
            }

            @Override
            public String cityCode() {
                return dataSource.cityCode();
            }

            @Override
            public String areaCode() {
                return dataSource.areaCode();
            }

            @Override
            public Map<String, String> extParams() {
                return dataSource.extParams();
            }

            @Override
            public Map<String, String> extHeaders() {
                return dataSource.extHeaders();
            }
        };
        // Narrower adapter for WayBillOCRService with no region codes; it also forwards every call
        // live.
        ocrServiceDataSource = new WayBillOCRService.DataSource() {
            @Override
            public BizCode bizCode() {
                return dataSource.bizCode();
            }

            @Override
            public EntityType entityType() {
                return dataSource.entityType();
            }

            @Override
            public String entityId() {
                return dataSource.entityId();
            }

            @Override
            public Map<String, String> extParams() {
                return dataSource.extParams();
            }

            @Override
            public Map<String, String> extHeaders() {
                return dataSource.extHeaders();
            }
        };
        this.resultHandler = resultHandler;
        // The view is inflated for the phone platform or when it is asked to be visible; otherwise
        // the controller registers with OCRImageReceiver. startCamera, stopCamera, takePicture and
        // the torch methods use scannerView directly, so they presume the first branch.
        if (dataSource.platform() == Platform.PHONE || scanViewVisible) {
            scannerView = OCRScannerView.inflate(scannerViewParent);
            scannerView.setResultHandler(this);
            // On finger lift, a tap refocuses while previewing or restarts barcode scanning when
            // paused; returning true consumes every touch event.
            scannerView.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (scannerView.isPreviewing()) {
                        scannerView.autoFocus();
                    } else {
                        startScanBarcode();
                    }
                }
                return true;
            });
        } else {
            OCRImageReceiver.register(context, this);
        }

        // Any exception from the ARouter lookup leaves calibrateService null, and ocrPackageInfo
        // then sends the image through WayBillOCRService.
        try {
            calibrateService = ARouter.getInstance().navigation(ILocalOcrService.class);
        } catch (Exception ignore) {
        }
        initLocalOcr(context);
    }

    /**
     * Does nothing unless both OCR flags are on. The engine is pre-initialized only when isInit
     * reports false, and stashFrame calls this again before each image, so a missing engine is set
     * up then. cloudCalibrateService is created once and kept.
     */
    private void initLocalOcr(Context context) {
        if (localOcr()) {
            if (!CNOCREngine.getInstance().isInit()) {
                CNOCREngine.getInstance().preInitDefaultConfig(context, abnormal(), supportFocus(), focusThreshold());
            }
            if (cloudCalibrateService == null) {
                cloudCalibrateService = new CloudCalibrateService(context, packageDataServiceDataSource);
            }
        }
    }

    private boolean supportFocus() {
        return dataSource != null && dataSource.supportFocus();
    }

    /**
     * Without a data source the threshold handed to the engine is 0.5.
     */
    private float focusThreshold() {
        return dataSource != null ? dataSource.focusThreshold() : 0.5f;
    }

    private boolean abnormal() {
        return dataSource != null && dataSource.abnormal();
    }

    /**
     * Local OCR needs both ocrEnabled and localOcrEnabled; a null data source counts as disabled.
     */
    private boolean localOcr() {
        return dataSource != null && dataSource.ocrEnabled() && dataSource.localOcrEnabled();
    }

    /**
     * Destroys any previous decoder before making the new one. It must run before any scan starts,
     * because scanBarcode, startScanBarcodeInner and startScanInner call scanStatistics without a
     * null check, and this is where scanStatistics is created.
     */
    public void setBarcodeAlgorithm(Context context, int algorithm, DecodeConfig config) {
        if (decode != null) {
            decode.onDestroy();
            decode = null;
        }
        decode = new DecodeProxy(context, algorithm);
        decode.config(config);
        scanStatistics = new ScanStatistics(algorithm, config.getSource());
    }

    /**
     * Has no effect before setBarcodeAlgorithm has created a decoder.
     */
    public void updateDecodeConfig(DecodeConfig config) {
        if (decode != null) {
            decode.config(config);
        }
    }

    public void setContinuingScan(boolean continuingScan) {
        this.continuingScan = continuingScan;
    }

    public void setTorchViewVisible(boolean visible) {
        if (scannerView != null) {
            scannerView.setTorchViewVisible(visible);
        }
    }

    /**
     * Uses decode directly, so setBarcodeAlgorithm must come first.
     */
    public void setHintCallback(IHintCallback callback) {
        decode.setHintCallback(callback);
    }

    /**
     * The handler can only be built once the camera is running, because its looper comes from the
     * scanner view's camera thread; if getCameraThread returns null, no handler exists and scan
     * controls stay inert.
     */
    public void startCamera() {
        scannerView.startCamera();
        createCameraThreadHandler();
    }

    public void takePicture(OCRScannerView.CaptureCallback callback) {
        scannerView.takePicture(callback);
    }

    /**
     * Removing before sending keeps at most one pending start, so rapid taps collapse into one
     * start on the camera thread.
     */
    public void startScanBarcode() {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_START_SCAN_BARCODE);
            cameraThreadHandler.sendEmptyMessage(MSG_START_SCAN_BARCODE);
        }
    }

    /**
     * Replaces any pending start, so the latest delay wins; for example 500 ms followed by 200 ms
     * gives a single start 200 ms after the second call.
     */
    public void startScanBarcodeDelayed(long delayMillis) {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_START_SCAN_BARCODE);
            cameraThreadHandler.sendEmptyMessageDelayed(MSG_START_SCAN_BARCODE, delayMillis);
        }
    }

    public void startScanMobile() {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_START_SCAN_MOBILE);
            cameraThreadHandler.sendEmptyMessage(MSG_START_SCAN_MOBILE);
        }
    }

    /**
     * Resumes in whatever mode scanMode holds, unlike the two mode-specific starts.
     */
    public void startScan() {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_START_SCAN);
            cameraThreadHandler.sendEmptyMessage(MSG_START_SCAN);
        }
    }

    public void startScanDelayed(long delayMillis) {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_START_SCAN);
            cameraThreadHandler.sendEmptyMessageDelayed(MSG_START_SCAN, delayMillis);
        }
    }

    public void stopScan() {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_STOP_SCAN);
            cameraThreadHandler.sendEmptyMessage(MSG_STOP_SCAN);
        }
    }

    public void stopCamera() {
        scannerView.stopCamera();
    }

    public void turnOnTorch() {
        scannerView.turnOnTorch();
    }

    public void turnOffTorch() {
        scannerView.turnOffTorch();
    }

    /**
     * Clears any pending timeout, since a new barcode scan abandons the previous identification's
     * wait; flyingMailNo is left as it is.
     */
    private void startScanBarcodeInner() {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_BIZ_TIMEOUT);
        }
        scanMode = ScanMode.SCAN_BARCODE;
        scannerView.setROI(barcodeROI);
        scannerView.startPreview();
        if (scanStateListener != null) {
            scanStateListener.onScanStateChanged(ScanState.SCAN_BARCODE);
        }
        scanStatistics.start();
    }

    /**
     * Codes 3 to 6 continue the numbering of the two codes at the top of the class and go through
     * the same handler switch.
     */
    private static final int MSG_START_SCAN_BARCODE = 3;
    private static final int MSG_START_SCAN_MOBILE = 4;
    private static final int MSG_START_SCAN = 5;
    private static final int MSG_STOP_SCAN = 6;

    /**
     * Unlike the barcode start, this records ocrMobileBeg and does not touch scanStatistics.
     */
    private void startScanMobileInner() {
        scanMode = ScanMode.SCAN_MOBILE;
        scannerView.setROI(mobileROI);
        scannerView.startPreview();
        if (scanStateListener != null) {
            scanStateListener.onScanStateChanged(ScanState.SCAN_MOBILE);
        }
        ocrMobileBeg = System.currentTimeMillis();
    }

    /**
     * Starts scanStatistics even when resuming in mobile mode.
     */
    private void startScanInner() {
        if (scanMode == ScanMode.SCAN_BARCODE) {
            scannerView.setROI(barcodeROI);
        } else if (scanMode == ScanMode.SCAN_MOBILE) {
            scannerView.setROI(mobileROI);
        }
        scannerView.startPreview();
        if (scanStateListener != null) {
            scanStateListener.onScanStateChanged(scanMode == ScanMode.SCAN_BARCODE ? ScanState.SCAN_BARCODE : ScanState.SCAN_MOBILE);
        }
        scanStatistics.start();
    }

    /**
     * Only mobile mode reports a cost: started at 1000 ms and stopped at 4200 ms gives costTime
     * 3200. scanMobile calls this before switching back to barcode mode so that the report is
     * made.
     */
    private void stopScanInner() {
        scannerView.stopPreview();
        if (scanStateListener != null) {
            scanStateListener.onScanStateChanged(ScanState.PAUSED);
        }
        if (scanMode == ScanMode.SCAN_MOBILE) {
            long costTime = System.currentTimeMillis() - ocrMobileBeg;
            UTHelper.commit("OCRMobileCostTime", "costTime", costTime);
            OCRBuried.getInstance().event("OCRMobileCostTime", "", "costTime", costTime);
        }
    }

    /**
     * Points the handler back at this controller immediately, because handleMessage dereferences
     * that reference for every message.
     */
    private void createCameraThreadHandler() {
        HandlerThread cameraThread = scannerView.getCameraThread();
        if (cameraThread != null) {
            cameraThreadHandler = new CameraThreadHandler(cameraThread.getLooper());
            cameraThreadHandler.setOCRController(this);
        }
    }

    /**
     * Returns true only when this frame stopped the preview.
     */
    @Override
    public boolean onFrame(NV21Frame frame) {
        switch (scanMode) {
            case SCAN_BARCODE:
                return scanBarcode(frame);
            case SCAN_MOBILE:
                return scanMobile(frame);
            default:
                return false;
        }
    }

    /**
     * Timing wraps only the decode call. In continuing mode the barcode is still passed to
     * onDecodedBarcode, but the preview is not stopped and the result stays false.
     */
    private boolean scanBarcode(NV21Frame frame) {
        scanStatistics.onceStartTime();
        BarcodeResult result = decodeBarcode(frame);
        scanStatistics.onceEndTime();
        boolean res = false;
        if (result != null && isLegalMailNo(result.getBarcode())) {
            scanStatistics.makeEvent(result.getBarcode());
            PhoneCostTimeHelper.ocrStart(result.getBarcode());
            if (!continuingScan) {
                stopScanInner();
                res = true;
            }
            onDecodedBarcode(result);
        }
        return res;
    }

    /**
     * Because && binds tighter than ||, "12345678" passes on length, "1234567" fails, and "[AB]"
     * passes because of its brackets whatever its length.
     */
    private boolean isLegalMailNo(String mailNo) {
        return mailNo != null && (mailNo.length() >= 8 || mailNo.startsWith("[") && mailNo.endsWith("]"));
    }

    private BarcodeResult decodeBarcode(NV21Frame frame) {
        if (decode != null) {
            return decode.decode(frame);
        }
        return null;
    }

    /**
     * The client always hears of the barcode first. With OCR on, the timeout is armed and the
     * stash and flags are reset before the lookup starts, so a lookup answering at once is not
     * wiped by the reset. For BizCode.STATION no lookup is made, so the join waits for
     * onQueriedPackageInfo from elsewhere, such as ocrPackageInfoManually, or for the timeout.
     */
    private void onDecodedBarcode(BarcodeResult result) {
        if (resultHandler != null) {
            TBSdkLog.i("OCR_MODULE", "onDecodedBarcode", result.toString());
            resultHandler.onDecodedBarcode(result);
        }
        if (dataSource != null && dataSource.ocrEnabled()) {
            flyingMailNo = result.getBarcode();
            int timeoutMills = dataSource.timeout();
            if (cameraThreadHandler != null) {
                cameraThreadHandler.sendEmptyMessageDelayed(MSG_BIZ_TIMEOUT, timeoutMills);
            }
            resetStash();
            packageInfoQueried = false;
            packageInfoQueriedNoMobile = false;
            imageProcessed = false;
            if (dataSource.bizCode() != BizCode.STATION) {
                queryPackageInfo(result.getBarcode());
            }
            stashFrame(result.getBarcode(), result.getFrame().copy());
        }
    }

    private void recycleBitmap() {
    }

    /**
     * A null frame stores only the mail number and leaves imageProcessed false, so the join cannot
     * run for this scan. Otherwise the frame is rotated, greyed and encoded as JPEG, both forms
     * are stashed, and the flag is set before the sync message so the join sees the image.
     */
    private void stashFrame(String mailNo, final NV21Frame nv21Frame) {
        if (nv21Frame == null) {
            stashedMailNo = mailNo;
            stashedImageBase64 = null;
            stashedImageArray = null;
            recycleBitmap();
            return;
        }

        NV21Frame grayFrame = ImageUtil.rotateAndGreyFrame(nv21Frame);
        byte[] image = ImageUtil.yuv2jpeg(grayFrame.data, grayFrame.width, grayFrame.height);
        initLocalOcr(context);
        String imageBase64 = ImageUtil.jpeg2base64(image);
        stashedMailNo = mailNo;
        stashedImageBase64 = imageBase64;
        stashedImageArray = image;
        imageProcessed = true;
        if (cameraThreadHandler != null) {
            cameraThreadHandler.sendEmptyMessage(MSG_SYNC_IMAGE_PROCESS_AND_QUERY);
        }
    }

    /**
     * The answer returns through onQueriedPackageInfo, because this controller is passed as the
     * service's result handler.
     */
    private void queryPackageInfo(String mailNo) {
        UTHelper.commit("QueryPackageInfo", "mailNo", mailNo);
        OCRBuried.getInstance().event("QueryPackageInfo", mailNo);
        PackageDataService.getInstance(context, packageDataServiceDataSource, this).query(mailNo);
    }

    /**
     * With a receiver mobile, the data-centre result is delivered at once and
     * packageInfoQueriedNoMobile stays false, so the join only clears the stash. Without one, the
     * flag tells the join to OCR the image. Either way a sync message is posted, since the image
     * may already be ready.
     */
    @Override
    public void onQueriedPackageInfo(final PackageInfo packageInfo) {
        PhoneCostTimeHelper.queryPackage(packageInfo.getMailNo());
        UTHelper.commit("QueriedPackageInfo", "packageInfo", packageInfo);
        OCRBuried.getInstance().event("QueriedPackageInfo", packageInfo.getMailNo(), "packageInfo", packageInfo);
        if (resultHandler != null) {
            resultHandler.onQueriedPackage(packageInfo);
        }
        packageInfoQueried = true;
        queriedPackageInfo = packageInfo;
        if (packageInfo.getReceiverMobile() != null) {
            returnPackageIdentifyResult(true, PackageIdentifyResult.PackageIdentifyMethod.DATA_CENTER, packageInfo, null, null, null, null);
            packageInfoQueriedNoMobile = false;
        } else {
            packageInfoQueriedNoMobile = true;
        }
        if (cameraThreadHandler != null) {
            cameraThreadHandler.sendEmptyMessage(MSG_SYNC_IMAGE_PROCESS_AND_QUERY);
        }
    }

    /**
     * Runs only once both the lookup and the image are done; whichever finishes second triggers
     * it. The stash is cleared at the end whatever branch ran, so a second sync for the same scan
     * finds stashedMailNo null and ocrPackageInfo sends nothing for a non-null mail number.
     */
    private void ocrPackageInfoIfImageProcessedAndQueriedNoMobile() {
        if (packageInfoQueried && imageProcessed) {
            UTHelper.commit("OCRPackageInfoIfImageProcessedAndQueriedNoMobile", "packageInfoQueried", packageInfoQueried,
                    "imageProcessed", imageProcessed, "packageInfoQueriedNoMobile", packageInfoQueriedNoMobile);
            try {
                OCRBuried.getInstance().event("OCRPackageInfoIfImageProcessedAndQueriedNoMobile", queriedPackageInfo.getMailNo(),
                        "packageInfoQueried", packageInfoQueried, "imageProcessed", imageProcessed, "packageInfoQueriedNoMobile", packageInfoQueriedNoMobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageInfoQueriedNoMobile) {
                // Falls back to the cloud path when local OCR is off, the engine is not
                // initialized, the local service is missing or there are no JPEG bytes.
                if (!localOcr() || !CNOCREngine.getInstance().isInit() || calibrateService == null || stashedImageArray == null) {
                    ocrPackageInfo(queriedPackageInfo);
                } else {
                    CNOCREngine engine = CNOCREngine.getInstance();
                    // The engine runs synchronously on the camera thread, on the stashed JPEG
                    // bytes.
                    OCRResult cnOcrResult = engine.process(stashedImageArray, stashedImageArray.length);
                    TBSdkLog.i("OCR_MODULE", "OCR_MODULE", cnOcrResult.ocrResult);
                    PhoneCostTimeHelper.ocr(queriedPackageInfo.getMailNo(), PhoneCostTimeHelper.cnOcrMethod(cnOcrResult.code, cnOcrResult.subCode),
                            cnOcrResult.costTime);
                    String traceId = PhoneTraceIdHelper.genNewTraceId(queriedPackageInfo.getMailNo());
                    // A result code of -207 is reported through onPictureBlur with an error made
                    // from that code and message, and no cloud call is made.
                    if (cnOcrResult.code == -207) {
                        if (resultHandler != null) {
                            PhoneCostTimeHelper.end();
                            PackageIdentifyResult.Error error = new PackageIdentifyResult.Error(String.valueOf(cnOcrResult.code), cnOcrResult.message);
                            resultHandler.onPictureBlur(new PackageIdentifyResult(false, PackageIdentifyResult.PackageIdentifyMethod.OCR, queriedPackageInfo,
                                    error, stashedImageBase64, null));
                        }
                    } else if (cnOcrResult.valid() && cnOcrResult.subCode == 0) {
                        List<OCRReceiver> localOcrReceivers = calibrateService.extractReceivers(cnOcrResult.mobiles);
                        if (localOcrReceivers != null && !localOcrReceivers.isEmpty()) {
                            calibrateService.parseLocalOCRResult(queriedPackageInfo.getMailNo(), stashedImageArray, null, cnOcrResult);
                            // The merge and filter run in the callback, on the package captured
                            // when the cloud call starts.
                            final PackageInfo calibratedPackageInfo = queriedPackageInfo;
                            // The callback merges the cloud receivers with the local ones, keeps
                            // only the very confident receivers when any exist, and returns the
                            // union of their word rectangles as the hint area.
                            cloudCalibrateService.call(openCnCalibrate(), traceId, calibratedPackageInfo, stashedImageBase64, cnOcrResult, response -> {
                                List<OCRReceiver> combinedOcrReceivers = calibrateService.mergeReceivers(response.receivers, localOcrReceivers);
                                List<OCRReceiver> filteredReceivers = calibrateService.keepVeryConfidentReceiverOnlyIfExist(combinedOcrReceivers);
                                calibratedPackageInfo.setReceivers(filteredReceivers);
                                returnPackageIdentifyResult(response.success, PackageIdentifyResult.PackageIdentifyMethod.OCR, calibratedPackageInfo,
                                        response.errorCode, response.errorMsg, response.stashedImageBase64,
                                        calibrateService.unionWordRect(calibratedPackageInfo.getReceivers()));
                            });
                        } else {
                            ocrPackageInfo(queriedPackageInfo);
                        }
                    } else {
                        ocrPackageInfo(queriedPackageInfo);
                    }
                    // Uses the same traceId as the cloud call, for every local-OCR outcome.
                    calibrateService.traceEvent(traceId, queriedPackageInfo.getMailNo(), cnOcrResult);
                }
            }
            resetStash();
        }
    }

    /**
     * Passed as the first argument of the cloud calibrate call.
     */
    private boolean openCnCalibrate() {
        return dataSource != null && dataSource.cnCalibrate();
    }

    private void ocrPackageInfo(final PackageInfo queriedPackageInfo) {
        String traceId = PhoneTraceIdHelper.genNewTraceId(queriedPackageInfo.getMailNo());
        // Cloud OCR runs only when the stash still belongs to this mail number. After resetStash,
        // or for a different barcode, nothing is sent and the request waits for the timeout.
        // Without the local OCR service the waybill OCR service sends the image instead.
        if (TextUtils.equals(queriedPackageInfo.getMailNo(), stashedMailNo) && calibrateService != null) {
            long beg = System.currentTimeMillis();
            // Captured locally because the join clears the stash right after this returns; the
            // callback still needs this image.
            String imageBase64 = stashedImageBase64;
            calibrateService.aesRequest(traceId, queriedPackageInfo.getMailNo(), imageBase64, stashedImageArray,
                    receivers -> {
                        long end = System.currentTimeMillis();
                        PhoneCostTimeHelper.ocr(queriedPackageInfo.getMailNo(), "ocr_cloud_aes", end - beg);
                        // A null receiver list is reported as a failure with no error code or
                        // message.
                        if (receivers != null) {
                            queriedPackageInfo.setReceivers(receivers);
                            onOCRedPackageInfo(true, queriedPackageInfo, null, null, imageBase64, null, traceId);
                        } else {
                            onOCRedPackageInfo(false, queriedPackageInfo, null, null, imageBase64, null, traceId);
                        }
                    });
        } else if (TextUtils.equals(queriedPackageInfo.getMailNo(), stashedMailNo)) {
            WayBillOCRService.getInstance(context, ocrServiceDataSource, this).call(queriedPackageInfo, stashedImageBase64, traceId);
        }
    }

    /**
     * Sends a package carrying only the mail number through the normal lookup path, so it sets the
     * flags and posts the sync message like a real lookup.
     */
    public void ocrPackageInfoManually(String mailNo) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.setMailNo(mailNo);
        onQueriedPackageInfo(packageInfo);
    }

    public void resetStash() {
        stashedMailNo = null;
        stashedImageBase64 = null;
        stashedImageArray = null;
        recycleBitmap();
    }

    /**
     * Both the AES path and WayBillOCRService end here, and the result is always labelled OCR.
     */
    @Override
    public void onOCRedPackageInfo(boolean success, PackageInfo packageInfo, String errorCode, String errorMsg, String imageBase64, Rect hintFocusArea, String traceId) {
        returnPackageIdentifyResult(success, PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo, errorCode, errorMsg, imageBase64, hintFocusArea);
    }

    /**
     * One recognized number ends mobile scanning. Mode and ROI go back to barcode after stopping,
     * so the next startScan resumes barcode scanning.
     */
    private boolean scanMobile(NV21Frame frame) {
        String mobile = ocrMobile(frame);
        if (!TextUtils.isEmpty(mobile)) {
            stopScanInner();
            scanMode = ScanMode.SCAN_BARCODE;
            scannerView.setROI(barcodeROI);
            onOCRedMobile(mobile);
            return true;
        }
        return false;
    }

    /**
     * Only the first algorithm result's label is used; no result, or an empty result array, gives
     * null.
     */
    private String ocrMobile(NV21Frame frame) {
        OCR.Result result = AntVideoOCREngine.getInstance(context).run(frame.data, frame.width, frame.height, frame.rotation, mobileROI);
        if (result != null && result.algoResults != null && result.algoResults.length > 0) {
            return result.algoResults[0].label;
        }
        return null;
    }

    private void onOCRedMobile(String mobile) {
        if (resultHandler != null) {
            resultHandler.onOCRedMobile(mobile);
        }
    }

    /**
     * The timeout is always removed first, and only the first result while flyingMailNo is set is
     * delivered. For example, when the lookup finds a mobile, that result is delivered and a later
     * cloud result is dropped. The timeout passes a null packageInfo, so the catch keeps the
     * analytics call from stopping delivery.
     */
    private void returnPackageIdentifyResult(boolean success, PackageIdentifyResult.PackageIdentifyMethod method,
                                             PackageInfo packageInfo, String errorCode, String errorMsg, String imageBase64, Rect hintFocusArea) {
        UTHelper.commit("returnResult2Client", "success", success, "method", method, "packageInfo", packageInfo, "errorCode", errorCode, "errorMsg", errorMsg);
        try {
            OCRBuried.getInstance().event("returnResult2Client", packageInfo.getMailNo(), "success", success, "method", method, "packageInfo", packageInfo, "errorCode", errorCode, "errorMsg", errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_BIZ_TIMEOUT);
        }
        if (flyingMailNo == null) {
            return;
        }
        flyingMailNo = null;
        if (resultHandler != null) {
            PackageIdentifyResult.Error error = new PackageIdentifyResult.Error(errorCode, errorMsg);
            PackageIdentifyResult result = new PackageIdentifyResult(success, method, packageInfo, error, imageBase64, hintFocusArea);
            PhoneCostTimeHelper.end();
            resultHandler.onIdentifiedPackage(result);
        }
    }

    /**
     * 暂存收到的图片，开启自动OCR时立即识别
     */
    public void onReceivedImage(String imageBase64, byte[] image) {
        UTHelper.commit("onReceivedImage", "autoOCR", autoOCR, "ocrEnabled", dataSource == null ? "false" : String.valueOf(dataSource.ocrEnabled()));
        OCRBuried.getInstance().event("onReceivedImage", "pda-default", "autoOCR", autoOCR, "ocrEnabled", (dataSource != null ? String.valueOf(dataSource.ocrEnabled()) : "false"));
        if (dataSource == null || !dataSource.ocrEnabled()) {
            return;
        }
        // Received images are stored under the fixed mail number "pda-default", which ocrLastImage
        // uses as well, so the stash match in ocrPackageInfo succeeds. This does nothing while OCR
        // is disabled.
        stashedMailNo = "pda-default";
        stashedImageBase64 = imageBase64;
        stashedImageArray = image;
        if (autoOCR) {
            ocrLastImage();
        }
    }

    /**
     * Marks an identification as pending so the OCR result can be delivered; no timeout is armed
     * on this path.
     */
    public void ocrLastImage() {
        UTHelper.commit("OCRLastImage");
        flyingMailNo = "pda-default";
        OCRBuried.getInstance().event("OCRLastImage", flyingMailNo);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.setMailNo("pda-default");
        ocrPackageInfo(packageInfo);
    }

    public void turnOnAutoOCR() {
        autoOCR = true;
    }

    public void turnOffAutoOCR() {
        autoOCR = false;
    }

    /**
     * 上报确认的包裹信息
     */
    public void confirmPackageInfo(PackageInfo packageInfo) {
        UTHelper.commit("confirmPackageInfo", "packageInfo", packageInfo);
        try {
            OCRBuried.getInstance().event("confirmPackageInfo", packageInfo.getMailNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending messages are removed before the handler reference is dropped, so queued scan,
     * timeout or sync work does not run afterwards, and later scan calls do nothing.
     */
    public void release() {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.removeMessages(MSG_BIZ_TIMEOUT);
            cameraThreadHandler.removeMessages(MSG_SYNC_IMAGE_PROCESS_AND_QUERY);
            cameraThreadHandler.removeCallbacksAndMessages(null);
            cameraThreadHandler = null;
        }
        if (scannerView != null) {
            scannerView.release();
        }
        OCRImageReceiver.unregister(context);
        if (decode != null) {
            decode.onDestroy();
        }
        if (localOcr()) {
            CNOCREngine.getInstance().deinit();
        }
    }

    public void setScanStateListener(OCRClient.ScanStateListener scanStateListener) {
        this.scanStateListener = scanStateListener;
    }

    /**
     * Takes effect at the next setROI call, when a scan starts or resumes; the array is stored as
     * given.
     */
    public void setMobileROI(float[] mobileROI) {
        this.mobileROI = mobileROI;
    }

    public void setBarcodeROI(float[] barcodeROI) {
        this.barcodeROI = barcodeROI;
    }

    /**
     * Work posted while the handler is null is discarded.
     */
    private void runOnCameraThread(Runnable r) {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.post(r);
        }
    }

    private void runOnCameraThreadDelayed(Runnable r, long delayMillis) {
        if (cameraThreadHandler != null) {
            cameraThreadHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * Holds the controller weakly, so a queued message does not keep it alive; messages that
     * arrive after it is collected are ignored.
     */
    private static class CameraThreadHandler extends Handler {

        private WeakReference<OCRController> ocrController;

        public CameraThreadHandler(Looper looper) {
            super(looper);
        }

        public void setOCRController(OCRController controller) {
            ocrController = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OCRController controller = ocrController.get();
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                // Both services are cancelled before the failure is delivered, so a late answer
                // from either finds flyingMailNo already null.
                case MSG_BIZ_TIMEOUT:
                    PackageDataService.getInstance(controller.context, controller.packageDataServiceDataSource, controller).cancel();
                    WayBillOCRService.getInstance(controller.context, controller.ocrServiceDataSource, controller).cancel();
                    controller.returnPackageIdentifyResult(false, PackageIdentifyResult.PackageIdentifyMethod.OCR, null, "BIZ_TIMEOUT", "业务超时", null, null);
                    break;
                case MSG_SYNC_IMAGE_PROCESS_AND_QUERY:
                    controller.ocrPackageInfoIfImageProcessedAndQueriedNoMobile();
                    break;
                case MSG_START_SCAN_BARCODE:
                    controller.startScanBarcodeInner();
                    break;
                case MSG_START_SCAN_MOBILE:
                    controller.startScanMobileInner();
                    break;
                case MSG_START_SCAN:
                    controller.startScanInner();
                    break;
                case MSG_STOP_SCAN:
                    controller.stopScanInner();
                    break;
                default:
                    break;
            }
        }
    }
}
