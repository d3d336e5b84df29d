/*
 * Exposes camera, barcode scanning, OCR and torch control as a thin facade: each public method
 * forwards unchanged to one OCRController created in the private constructor. Builder collects the
 * Android context, the parent ViewGroup for the scanner view, a DataSource, a ResultHandler and
 * optional settings, and build returns a client only when those four are present. The constructor
 * passes the first of these values to the controller, then applies barcode algorithm with decode
 * config, hint callback, continuing-scan flag and torch visibility. Results return through
 * ResultHandler callbacks, and scan state changes through a ScanStateListener once one is
 * registered.
 */
package com.milavan.station.ocr.client;

import android.content.Context;
import android.view.ViewGroup;

import com.milavan.station.ocr.component.OCRScannerView;
import com.milavan.station.ocr.controller.OCRController;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.decode.IHintCallback;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.ScanState;

import java.util.Map;

public class OCRClient {

    /**
     * Assigned once in the constructor and never replaced, so every later call, including release,
     * reaches the same controller.
     */
    private OCRController ocrController;

    /**
     * The listener is not part of the builder; it can only be attached here, after construction.
     */
    public void setScanStateListener(ScanStateListener scanStateListener) {
        ocrController.setScanStateListener(scanStateListener);
    }

    /**
     * Private, so clients exist only through Builder.build, which has already checked that
     * context, scannerViewParent, dataSource and resultHandler are non-null; the hint callback may
     * still be null.
     */
    private OCRClient(Builder builder) {
        ocrController = new OCRController(builder.context, builder.scannerViewParent, builder.dataSource, builder.resultHandler, builder.scanViewVisible);
        // When the builder setters were not called, barcodeAlgorithm is 0 and decodeConfig is
        // DecodeConfig.DEFAULT_DECODE_CONFIG.
        ocrController.setBarcodeAlgorithm(builder.context, builder.barcodeAlgorithm, builder.decodeConfig);
        ocrController.setHintCallback(builder.callback);
        ocrController.setContinuingScan(builder.continuingScan);
        ocrController.setTorchViewVisible(builder.torchViewVisible);
    }

    public void startCamera() {
        ocrController.startCamera();
    }

    public void takePicture(OCRScannerView.CaptureCallback callback) {
        ocrController.takePicture(callback);
    }

    public void startScanBarcode() {
        ocrController.startScanBarcode();
    }

    /**
     * The delay is forwarded as given; this class does no timing of its own.
     */
    public void startScanBarcodeDelayed(long delayMS) {
        ocrController.startScanBarcodeDelayed(delayMS);
    }

    public void startScanMobile() {
        ocrController.startScanMobile();
    }

    public void startScan() {
        ocrController.startScan();
    }

    public void startScanDelayed(long delayMS) {
        ocrController.startScanDelayed(delayMS);
    }

    /**
     * The array is forwarded as given; this class checks neither null nor length.
     */
    public void setMobileROI(float[] roi) {
        ocrController.setMobileROI(roi);
    }

    public void setBarcodeROI(float[] roi) {
        ocrController.setBarcodeROI(roi);
    }

    public void stopScan() {
        ocrController.stopScan();
    }

    public void stopCamera() {
        ocrController.stopCamera();
    }

    public void turnOnTorch() {
        ocrController.turnOnTorch();
    }

    public void turnOffTorch() {
        ocrController.turnOffTorch();
    }

    public void ocrLastImage() {
        ocrController.ocrLastImage();
    }

    public void turnOnAutoOCR() {
        ocrController.turnOnAutoOCR();
    }

    public void turnOffAutoOCR() {
        ocrController.turnOffAutoOCR();
    }

    public void release() {
        ocrController.release();
    }

    public void confirmPackageInfo(PackageInfo packageInfo) {
        ocrController.confirmPackageInfo(packageInfo);
    }

    public void ocrPackageInfoManually(String mailNo) {
        ocrController.ocrPackageInfoManually(mailNo);
    }

    /**
     * Calls the controller's resetStash, a method with a different name from this one.
     */
    public void resetStashedImage() {
        ocrController.resetStash();
    }

    /**
     * Returns the live controller, so callers can change its state directly, alongside the
     * forwarding methods here.
     */
    public OCRController getOcrController() {
        return ocrController;
    }

    /**
     * 设置闪光灯按钮是否可见
     * @param isVisible 是否可见
     */
    public void setTorchViewVisible(boolean isVisible) {
        ocrController.setTorchViewVisible(isVisible);
    }

    public void updateDecodeConfig(DecodeConfig decodeConfig) {
        ocrController.updateDecodeConfig(decodeConfig);
    }

    /**
     * Fluent builder: each setter stores one value and returns this, so calls chain in any order
     * before build.
     */
    public static class Builder {
        private Context context;
        private ViewGroup scannerViewParent;
        private DataSource dataSource;
        private ResultHandler resultHandler;
        /**
         * Stays 0 unless setBarcodeAlgorithm is called.
         */
        private int barcodeAlgorithm;
        private boolean continuingScan;
        private IHintCallback callback;
        /**
         * The torch button is shown by default, while the scan view below is hidden by default.
         */
        private boolean torchViewVisible = true;
        private DecodeConfig decodeConfig = DecodeConfig.DEFAULT_DECODE_CONFIG;
        private boolean scanViewVisible = false;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder scannerViewParent(ViewGroup scannerViewParent) {
            this.scannerViewParent = scannerViewParent;
            return this;
        }

        public Builder dataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder resultHandler(ResultHandler resultHandler) {
            this.resultHandler = resultHandler;
            return this;
        }

        public Builder setBarcodeAlgorithm(int barcodeAlgorithm) {
            this.barcodeAlgorithm = barcodeAlgorithm;
            return this;
        }

        public Builder setContinuingScan(boolean continuingScan) {
            this.continuingScan = continuingScan;
            return this;
        }

        public Builder setHintCallback(IHintCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTorchViewVisible(boolean torchViewVisible) {
            this.torchViewVisible = torchViewVisible;
            return this;
        }

        public Builder setDecodeConfig(DecodeConfig decodeConfig) {
            this.decodeConfig = decodeConfig;
            return this;
        }

        public Builder setScanViewVisible(boolean scanViewVisible) {
            this.scanViewVisible = scanViewVisible;
            return this;
        }

        /**
         * Returns null instead of throwing when any required value is missing, so callers must
         * check the result; for example a builder given context, parent and dataSource but no
         * resultHandler yields null. Optional values never block building.
         */
        public OCRClient build() {
            if (context != null && scannerViewParent != null && dataSource != null && resultHandler != null) {
                return new OCRClient(this);
            } else {
                return null;
            }
        }
    }

    /**
     * Receives the outputs of the controller, which got this handler in its constructor:
     * blurred-picture and identification results, queried package info, an OCR'd mobile string and
     * decoded barcodes.
     */
    public interface ResultHandler {
        void onPictureBlur(PackageIdentifyResult identifyResult);

        void onQueriedPackage(PackageInfo packageInfo);

        void onOCRedMobile(String mobile);

        void onIdentifiedPackage(PackageIdentifyResult packageIdentifyResult);

        void onDecodedBarcode(BarcodeResult barcodeResult);

    }

    /**
     * Supplies region codes, entity and business identifiers, feature flags, a focus threshold, a
     * timeout and extra header and parameter maps to the controller, which holds this object from
     * construction on.
     */
    public interface DataSource {
        String provinceCode();
        String cityCode();
        String areaCode();
        String entityId();
        EntityType entityType();
        BizCode bizCode();
        Platform platform();
        boolean ocrEnabled();
        boolean localOcrEnabled();
        boolean cnCalibrate();
        boolean supportFocus();
        float focusThreshold();
        boolean abnormal();
        int timeout();
        Map<String, String> extHeaders();
        Map<String, String> extParams();
    }

    public interface ScanStateListener {
        void onScanStateChanged(ScanState newState);
    }
}
