package com.milavan.wireless.im.ui.viewholder;

/**
 * Width divided by height of a shown picture.
 */
public class WidthHeightRatio {

    public static final WidthHeightRatio WIDTH_EQUALITY_HEIGHT = new WidthHeightRatio(1.0f);

    private final float value;

    public WidthHeightRatio(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
