/*
 * Holds the process-wide voiceprint settings in one lazily created instance: which feature
 * extractor and which distance measure to use, pass thresholds, a check frequency, and an on/off
 * switch. Callers read and change it through getInstance; a default recognition threshold is
 * derived from the chosen extractor.
 */
package com.milavan.sdk.verify.vpr;

/**
 * Vpr的配置类
 */
public class VprConfig {

    //----------特征提取算法目前支持MFCC，LPC----------
    public static final String MFCC_EXTRACTOR = "mfcc";

    public static final String LPC_EXTRACTOR = "lpc";

    //----------距离算法目前支持欧式距离与切比雪夫距离----------
    public static final String EUCLIDEAN_DISTANCE = "euclidean";

    public static final String CHEBYSHEV_DISTANCE = "chebyshev";

    /**
     * Volatile so the double-checked creation in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile VprConfig sInstance = null;

    //默认的配置
    private String featureExtraAlgorithm = LPC_EXTRACTOR;
    private String distanceAlgorithm = EUCLIDEAN_DISTANCE;

    /**
     * Defaults to 0.6 and is read back through getVprPassThreshold.
     */
    private float passThreshold = 0.6F;

    /**
     * Defaults to 5.
     */
    private int checkFrequency = 5;

    /**
     * Off by default.
     */
    private boolean enableVpr = false;

    /**
     * 使用的声纹特征和距离算法组合，对于识别出的距离，不同的组合在阈值上也有差别，
     */
    private double recognizePassThreshold = 0;

    private VprConfig() {

    }

    /**
     * Checks once without the lock for speed and again inside it so two threads racing here create
     * only one instance.
     */
    public static VprConfig getInstance() {
        if (sInstance == null) {
            synchronized (VprConfig.class) {
                if (sInstance == null) {
                    sInstance = new VprConfig();
                }
            }
        }
        return sInstance;
    }

    public String getFeatureExtraAlgorithm() {
        return featureExtraAlgorithm;
    }

    public void setFeatureExtraAlgorithm(String featureExtraAlgorithm) {
        this.featureExtraAlgorithm = featureExtraAlgorithm;
    }

    public String getDistanceAlgorithm() {
        return distanceAlgorithm;
    }

    public void setDistanceAlgorithm(String distanceAlgorithm) {
        this.distanceAlgorithm = distanceAlgorithm;
    }

    /**
     * The result depends only on the extractor, since both distance measures give the same value:
     * LPC gives 5.0 and MFCC gives 500.0. Any other name in either setting gives 0.0, even with a
     * known extractor.
     */
    public double getDefaultRecognizePassThreshold() {
        if (LPC_EXTRACTOR.equals(featureExtraAlgorithm) && EUCLIDEAN_DISTANCE.equals(distanceAlgorithm)) {
            return 5.0;
        } else if (MFCC_EXTRACTOR.equals(featureExtraAlgorithm) && EUCLIDEAN_DISTANCE.equals(distanceAlgorithm)) {
            return 500.0;
        } else if (LPC_EXTRACTOR.equals(featureExtraAlgorithm) && CHEBYSHEV_DISTANCE.equals(distanceAlgorithm)) {
            return 5.0;
        } else if (MFCC_EXTRACTOR.equals(featureExtraAlgorithm) && CHEBYSHEV_DISTANCE.equals(distanceAlgorithm)) {
            return 500.0;
        } else {
            //兜底配置，未知的组合配置统一默认
            return 0.0;
        }
    }

    public float getVprPassThreshold() {
        return passThreshold;
    }

    public void setPassThreshold(float passThreshold) {
        this.passThreshold = passThreshold;
    }

    public boolean isEnableVpr() {
        return enableVpr;
    }

    public void setEnableVpr(boolean enableVpr) {
        this.enableVpr = enableVpr;
    }

    public int getCheckFrequency() {
        return checkFrequency;
    }

    public void setCheckFrequency(int checkFrequency) {
        this.checkFrequency = checkFrequency;
    }

    /**
     * Separate from the default above; it starts at 0 and changes only through its setter.
     */
    public double getRecognizePassThreshold() {
        return recognizePassThreshold;
    }

    public void setRecognizePassThreshold(double recognizePassThreshold) {
        this.recognizePassThreshold = recognizePassThreshold;
    }
}
