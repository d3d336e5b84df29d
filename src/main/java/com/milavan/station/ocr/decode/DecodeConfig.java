/*
 * Immutable decode settings built through the nested Build class. Each Build setter returns the
 * builder for chaining, and build copies the current values into a new DecodeConfig. The settings
 * cover the Laplace stability filter and its rate limit, the ScanSDK work mode and sensitivity
 * level, the multi-code and one-dimensional OCR flags, a source label and a confidence threshold.
 */
package com.milavan.station.ocr.decode;

import com.alipay.streammedia.qr.QRNativeEngineApi;

public class DecodeConfig {

    /**
     * Built entirely from Build defaults: no Laplace filter, rate limit 0.15, ONED work mode, HIGH
     * sensitivity, multi-code and OCR on, empty source and threshold 0.9.
     */
    public static DecodeConfig DEFAULT_DECODE_CONFIG = new DecodeConfig.Build().build();

    private final boolean laplace;

    /**
     * DecodeProxy reads this only when laplace is true, and passes it to
     * LaplaceFilter.setLaplaceRateMax.
     */
    private final float laplaceRateMax;

    private final QRNativeEngineApi.WorkMode decodeType;

    /**
     * HIGH by default, which AntScanDecode.check never flags; only NORMAL and LOW apply its
     * rotation rules.
     */
    private final QRNativeEngineApi.SensitivityLevel level;

    private final boolean multiCodeOn;

    private final String source;

    private final boolean onedOCR;

    /**
     * CNBarcodeDecode accepts a result only when its confidence is strictly above this value.
     */
    private final float confidenceThreshold;

    /**
     * Every field is copied by value or as an immutable reference, so later builder changes do not
     * affect configs that were already built.
     */
    private DecodeConfig(Build build) {
        this.laplace = build.laplace;
        this.laplaceRateMax = build.laplaceRateMax;
        this.decodeType = build.decodeType;
        this.level = build.level;
        this.multiCodeOn = build.multiCodeOn;
        this.source = build.source;
        this.onedOCR = build.onedOCR;
        this.confidenceThreshold = build.confidenceThreshold;
    }

    public boolean isLaplace() {
        return laplace;
    }

    public float getLaplaceRateMax() {
        return laplaceRateMax;
    }

    public QRNativeEngineApi.WorkMode getDecodeType() {
        return decodeType;
    }

    public QRNativeEngineApi.SensitivityLevel getLevel() {
        return level;
    }

    public boolean isMultiCodeOn() {
        return multiCodeOn;
    }

    public String getSource() {
        return source;
    }

    public boolean isOnedOCR() {
        return onedOCR;
    }

    public float getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public static final class Build {

        private boolean laplace = false;

        private float laplaceRateMax = 0.15f;

        private QRNativeEngineApi.WorkMode decodeType = QRNativeEngineApi.WorkMode.ONED;

        private QRNativeEngineApi.SensitivityLevel level = QRNativeEngineApi.SensitivityLevel.HIGH;

        private boolean multiCodeOn = true;

        private String source = "";

        private boolean onedOCR = true;

        private float confidenceThreshold = 0.9f;

        public Build setLaplace(boolean laplace) {
            this.laplace = laplace;
            return this;
        }

        public Build setDecodeType(QRNativeEngineApi.WorkMode decodeType) {
            this.decodeType = decodeType;
            return this;
        }

        public Build setLevel(QRNativeEngineApi.SensitivityLevel level) {
            this.level = level;
            return this;
        }

        public Build setMultiCodeOn(boolean multiCodeOn) {
            this.multiCodeOn = multiCodeOn;
            return this;
        }

        public Build setLaplaceRateMax(float laplaceRateMax) {
            this.laplaceRateMax = laplaceRateMax;
            return this;
        }

        public Build setSource(String source) {
            this.source = source;
            return this;
        }

        public Build setOnedOCR(boolean onedOCR) {
            this.onedOCR = onedOCR;
            return this;
        }

        public Build setConfidenceThreshold(float confidenceThreshold) {
            this.confidenceThreshold = confidenceThreshold;
            return this;
        }

        public DecodeConfig build() {
            return new DecodeConfig(this);
        }

    }

}
