package com.milavan.sdk.verify.vpr.meta;

/**
 * One entry of the "matchStrategy" list in the "vpr-config" remote config: the recognise
 * threshold for one pair of extraction and distance algorithms.
 */
public class MatchStrategy {
    private String extractorAlgorithm;
    private String distanceAlgorithm;
    private double threshold;

    public String getExtractorAlgorithm() {
        return extractorAlgorithm;
    }

    public void setExtractorAlgorithm(String extractorAlgorithm) {
        this.extractorAlgorithm = extractorAlgorithm;
    }

    public String getDistanceAlgorithm() {
        return distanceAlgorithm;
    }

    public void setDistanceAlgorithm(String distanceAlgorithm) {
        this.distanceAlgorithm = distanceAlgorithm;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public boolean isSameAlgorithm(String extractor, String distance) {
        return extractor != null && extractor.equals(extractorAlgorithm)
                && distance != null && distance.equals(distanceAlgorithm);
    }
}
