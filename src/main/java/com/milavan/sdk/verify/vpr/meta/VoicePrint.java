package com.milavan.sdk.verify.vpr.meta;

/**
 * A voiceprint: the feature vector of one or more recordings and the extraction algorithm that
 * made it ("lpc" or "mfcc"); only voiceprints of the same algorithm can be compared.
 */
public class VoicePrint {
    private final double[] features;
    private final String algorithm;
    /** How many recordings were averaged into the features. */
    private int count;

    public VoicePrint(double[] features, String algorithm) {
        this(features, algorithm, 1);
    }

    public VoicePrint(double[] features, String algorithm, int count) {
        this.features = features;
        this.algorithm = algorithm;
        this.count = count;
    }

    public double[] getFeatures() {
        return features;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getCount() {
        return count;
    }

    /** Folds another recording's features into this voiceprint's running mean. */
    public VoicePrint merge(VoicePrint other) {
        double[] merged = new double[features.length];
        int total = count + other.count;
        for (int i = 0; i < merged.length; i++) {
            merged[i] = (features[i] * count + other.features[i] * other.count) / total;
        }
        return new VoicePrint(merged, algorithm, total);
    }
}
