/*
 * Measures the Octopus component with a fixed aspect ratio: the height follows the width that
 * layout offers, and the box collapses when no positive width is given.
 */
package com.milavan.weexoctopus;

import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.component.WXComponent;

public class OctopusContentBoxMeasurement extends ContentBoxMeasurement {
    public OctopusContentBoxMeasurement(WXComponent component) {
        super(component);
    }

    @Override
    public void measureInternal(float width, float height, int widthMode, int heightMode) {
        if (width > 0f) {
            mMeasureWidth = width;
            // Height is width divided by 3.8, so an offered width of 380 gives a height of 100;
            // the offered height and both modes are ignored.
            mMeasureHeight = width / 3.8f;
        } else {
            // A zero or negative width yields a 0 by 0 box rather than a negative height.
            mMeasureWidth = 0f;
            mMeasureHeight = 0f;
        }
    }

    @Override
    public void layoutBefore() {

    }

    @Override
    public void layoutAfter(float width, float height) {

    }
}
