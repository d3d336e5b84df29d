package com.milavan.sdk.common.module;

/**
 * A coloured stretch of text: start and end index and the colour.
 */
public class SpanInfo {
    private final int startIndex;
    private final int endIndex;
    private final int color;

    public SpanInfo(int startIndex, int endIndex, int color) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.color = color;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getColor() {
        return color;
    }
}
