/*
 * Contract for a scanner view finder with setters for border, laser, mask and shape styling, plus
 * setupViewFinder, the view size and getFramingRect for the framing area.
 */
package com.milavan.station.ocr.zbar;

import android.graphics.Rect;

public interface IViewFinder {
    void setupViewFinder();
    void setBorderColor(int borderColor);
    void setBorderStrokeWidth(int borderStrokeWidth);
    void setBorderLineLength(int borderLineLength);
    void setLaserColor(int laserColor);
    void setLaserEnabled(boolean laserEnabled);
    void setMaskColor(int maskColor);
    void setBorderCornerRounded(boolean isBorderCornersRounded);
    void setBorderAlpha(float borderAlpha);
    void setBorderCornerRadius(int borderCornersRadius);
    void setViewFinderOffset(int offset);
    void setSquareViewFinder(boolean isSquareViewFinder);
    int getWidth();
    int getHeight();
    Rect getFramingRect();
}
