package com.milavan.hunter.smarttrace;

/** The watermark texts drawn on a screenshot: one for the left side and one for the right. */
public class WaterMarker {
    private String left;
    private String right;

    public WaterMarker(String left, String right) {
        this.left = left;
        this.right = right;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }
}
