package com.milavan.cnalgorithm.model;

/**
 * One code found in a frame: its text and how sure the decoder is (0 to 1).
 */
public class AlgoResult {
    public String text;
    public float confidence;

    public AlgoResult(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }
}
