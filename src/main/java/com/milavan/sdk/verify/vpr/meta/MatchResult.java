package com.milavan.sdk.verify.vpr.meta;

/**
 * The distance of one recording from the courier's voiceprint, with the algorithms used; a
 * smaller distance is a closer match. Kept per day as JSON.
 */
public class MatchResult {
    private String id;
    private double distance;
    private String extractorAlgorithm;
    private String distanceAlgorithm;

    public MatchResult(String id, double distance, String extractorAlgorithm, String distanceAlgorithm) {
        this.id = id;
        this.distance = distance;
        this.extractorAlgorithm = extractorAlgorithm;
        this.distanceAlgorithm = distanceAlgorithm;
    }

    public String getId() {
        return id;
    }

    public double getDistance() {
        return distance;
    }

    public String getExtractorAlgorithm() {
        return extractorAlgorithm;
    }

    public String getDistanceAlgorithm() {
        return distanceAlgorithm;
    }
}
