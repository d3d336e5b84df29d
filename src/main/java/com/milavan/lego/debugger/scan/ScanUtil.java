/*
 * Maps a view's on-screen bounds into camera preview coordinates to get a scan region. Both
 * methods read the view's screen position and the camera's current preview size. They scale screen
 * x and y by the ratio of preview size to a given surface size, with the two axes swapped, then
 * round the coordinates down to alignment steps. getScanRect also pads, clamps and squares the
 * region, while getForceScanRect only scales and aligns.
 */
package com.milavan.lego.debugger.scan;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

public class ScanUtil {

    /**
     * Returns the unscaled screen rect if reading camera parameters throws, and null if the
     * preview size is null. Otherwise the result's first two values are an origin and its last two
     * are one shared side length, not right and bottom edges.
     */
    public static Rect getScanRect(View view, Camera mCameraDevice, int previewWidth, int previewHeight) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        Rect r = new Rect(left, top, right, bottom);

        Camera.Size size = null;
        try {
            size = mCameraDevice.getParameters().getPreviewSize();
        } catch (Exception e) {
            return r;
        }

        if (size == null) {
            return null;
        }


        double hRatio = size.height / (double) previewWidth;
        double wRatio = size.width / (double) previewHeight;

        // Pads the view by 5% of its size on each side, e.g. a 400-pixel-wide view grows by 20
        // pixels on the left and 20 on the right.
        int offsetW = (int) (0.05 * view.getWidth());
        int offsetH = (int) (0.05 * view.getHeight());
        top = r.top - offsetH;
        left = r.left - offsetW;
        bottom = r.bottom + offsetH;
        right = r.right + offsetW;

        // Screen y lands on the first axis, scaled by wRatio, and screen x lands on the second,
        // scaled by hRatio.
        r = new Rect((int) (top * wRatio), (int) (left * hRatio), (int) (bottom * wRatio), (int) (right * hRatio));

        left = r.left < 0 ? 0 : r.left;
        top = r.top < 0 ? 0 : r.top;
        int width = r.width() > size.width ? size.width : r.width();
        int height = r.height() > size.height ? size.height : r.height();

        // The third and fourth values here are the clamped width and height, held in the right and
        // bottom slots; the division by 4 and multiplication by 4 below round each value down,
        // e.g. 203 becomes 200.
        Rect finalRectOrigin = new Rect(left, top, width, height);
        left = finalRectOrigin.left / 4 * 4;
        top = finalRectOrigin.top / 4 * 4;
        right = finalRectOrigin.right / 4 * 4;
        bottom = finalRectOrigin.bottom / 4 * 4;
        Rect finalRect = new Rect(left, top, right, bottom);

        int maxVal = Math.max(finalRect.right, finalRect.bottom);
        // Squares the region: with right 600 and bottom 400, offset is 200/8*4 = 100, so top moves
        // back by 100 and both extents become 600, centring the shorter side.
        int offset = Math.abs(finalRect.right - finalRect.bottom) / 8 * 4;

        if (finalRect.right > finalRect.bottom) {
            left = finalRect.left;
            top = finalRect.top - offset;
            finalRect = new Rect(left, top, maxVal, maxVal);
        } else {
            left = finalRect.left - offset;
            top = finalRect.top;
            finalRect = new Rect(left, top, maxVal, maxVal);
        }
        return finalRect;
    }

    /**
     * Returns null when camera parameters cannot be read. Coordinates are scaled as in getScanRect
     * but rounded down to multiples of 8, e.g. 203 becomes 200. The result holds scaled top,
     * scaled left, then the vertical and horizontal extents, with no padding, clamping or
     * squaring.
     */
    public static Rect getForceScanRect(View view, int texWidth, int texHeight, Camera camera) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        Camera.Size size = null;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return null;
        }

        double hRatio = size.height / (double) texWidth;

        double wRatio = size.width / (double) texHeight;
        top = (int) (top * wRatio) / 8 * 8;
        left = (int) (left * hRatio) / 8 * 8;
        bottom = (int) (bottom * wRatio) / 8 * 8;
        right = (int) (right * hRatio) / 8 * 8;
        Rect finalRect = new Rect(top, left, bottom - top, right - left);
        return finalRect;
    }
}
