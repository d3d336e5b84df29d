/*
 * Maps the bounds of a scan-frame view onto the camera's preview image, giving regions for a
 * decoder or focus call. Each method reads the preview size from camera.getParameters() and scales
 * view coordinates by the ratio of preview pixels to the supplied on-screen width and height.
 * getScanRect and getForceScanRect always put screen y on the image's horizontal axis and screen x
 * on its vertical one; calcScanRect and calcScanROI do so only for a preview wider than tall. Most
 * values are cut down to multiples of 8, and every method except getScanRect returns null when
 * reading the parameters throws.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

public class ScanUtil {

    /**
     * Builds a crop rectangle in preview pixels from the view's absolute screen position, not its
     * position in the parent.
     */
    @Deprecated
    public static Rect getScanRect(View bgView, Camera camera, int width, int height) {
        int[] location = new int[2];
        bgView.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = location[0] + bgView.getWidth();
        int bottom = location[1] + bgView.getHeight();
        Rect tmpRect = new Rect(left, top, right, bottom);

        Camera.Size previewSize = null;
        try {
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            // Without readable parameters it falls back to the unscaled screen bounds.
            return tmpRect;
        }
        if (previewSize == null) {
            return null;
        }
        double rateHeight = previewSize.height / (double)width;
        double rateWidth = previewSize.width / (double)height;
        int paddingX = (int)(bgView.getWidth() * 0.05);
        int paddingY = (int)(bgView.getHeight() * 0.05);
        // Each screen edge moves out by 5% of the view size and is scaled, with screen y giving
        // the left and right fields and screen x the top and bottom ones.
        Rect cropRect = new Rect((int)((tmpRect.top - paddingY) * (rateWidth)),
                (int)((tmpRect.left - paddingX) * rateHeight),
                (int)((tmpRect.bottom + paddingY) * (rateWidth)),
                (int)((tmpRect.right + paddingX) * rateHeight));
        left = cropRect.left < 0 ? 0 : cropRect.left;
        top = cropRect.top < 0 ? 0 : cropRect.top;

        // From here the third and fourth fields hold the crop's width and height, capped at the
        // preview size, rather than edges; the next step cuts all four down to multiples of 4.
        right = cropRect.width() > previewSize.width ? previewSize.width : cropRect.width();
        bottom = cropRect.height() > previewSize.height ? previewSize.height : cropRect.height();
        Rect outRect = new Rect(left, top, right , bottom);
        left = outRect.left / 4 * 4;
        top = outRect.top / 4 * 4;
        right = outRect.right / 4 * 4;
        bottom = outRect.bottom / 4 * 4;

        outRect = new Rect(left, top, right , bottom);

        // Makes both size fields the larger of the two and shifts the shorter axis back by half
        // the difference, cut to a multiple of 4: sizes 400 and 360 give 40/8*4 = 20, so the
        // result is (left, top - 20, 400, 400).
        int tmpBottom = Math.max(outRect.right, outRect.bottom);
        int offsetX = Math.abs(outRect.right - outRect.bottom);
        offsetX = offsetX / 8 * 4;
        if (outRect.right > outRect.bottom) {
            outRect = new Rect(outRect.left,outRect.top - offsetX, tmpBottom, tmpBottom);
        } else {
            outRect = new Rect(outRect.left - offsetX,outRect.top, tmpBottom, tmpBottom);
        }

        return outRect;
    }


    // Maps the view's screen bounds onto the preview image with x and y swapped.
    @Deprecated
    public static Rect getForceScanRect(View bgView, int width, int height, Camera camera) {
        int[] location = new int[2];
        bgView.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = location[0] + bgView.getWidth();
        int bottom = location[1] + bgView.getHeight();

        Camera.Size previewSize = null;
        try {
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return null;
        }
        double rateHeight = previewSize.height / (double)width;
        double rateWidth = previewSize.width / (double)height;


        // Scales without padding and cuts each value to a multiple of 8; unlike getScanRect, right
        // and bottom stay edges.
        Rect cropRect = new Rect((int)((top) * (rateWidth)) / 8 * 8,
                (int)((left) * rateHeight) / 8 * 8,
                (int)((bottom) * (rateWidth)) / 8 * 8,
                (int)((right) * rateHeight) / 8 * 8);


        // Pulls the right edge in by a step that depends on its size, then cuts it to a multiple
        // of 8: 1000 becomes 600, 600 becomes 400, and 400 or less is kept.
        int needScaleY = cropRect.right;
        if (needScaleY > 800) {
            needScaleY = (needScaleY - 400) / 8 * 8;

        } else if (needScaleY > 400) {
            needScaleY = (needScaleY - 200) / 8 * 8;
        }

        cropRect = new Rect(cropRect.left, cropRect.top, needScaleY, cropRect.bottom);

        return cropRect;
    }

    /**
     * Uses the view's position within its parent (getX/getY) plus its width and height; the width
     * and height are scaled as sizes, so the returned Rect's last two fields are a size pair, not
     * edges.
     */
    public static Rect calcScanRect(View bgView, Camera camera, int width, int height) {
        int left = (int) bgView.getX();
        int top = (int) bgView.getY();
        int right = bgView.getWidth();
        int bottom = bgView.getHeight();
        Camera.Size previewSize = null;
        try {
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return null;
        }
        int tmpWidth = previewSize.width;
        int tmpHeight = previewSize.height;
        //横屏时
        if (tmpWidth > tmpHeight) {
            double rateHeight = previewSize.height / (double) width;
            double rateWidth = previewSize.width / (double) height;

            // Each value is scaled, cut toward zero to a multiple of 8 by the int cast, and
            // clamped at 0. With a 1280x720 preview, width 720 and height 1280, a 500x500 view at
            // (100, 300) gives left 96, top 296, right 496, bottom 496, returned as (296, 96, 496,
            // 496).
            left = (int) ((left * rateHeight) / 8) * 8;
            if (left < 0) {
                left = 0;
            }
            top = (int) ((top * rateWidth) / 8) * 8;
            if (top < 0) {
                top = 0;
            }

            right = (int) ((right * rateHeight) / 8) * 8;
            if (right < 0) {
                right = 0;
            }
            bottom = (int) ((bottom * rateWidth) / 8) * 8;
            if (bottom < 0) {
                bottom = 0;
            }

            // the preview image is rotated against the view, so x and y swap
            return new Rect(top, left, bottom, right);
        } else {//竖屏时
            // Here x is scaled by preview height over height and y by preview width over width,
            // and the result keeps x as left.
            double rateHeight = previewSize.height / (double) height;
            double rateWidth = previewSize.width / (double) width;

            left = (int) ((left * rateHeight) / 8) * 8;
            if (left < 0) {
                left = 0;
            }
            top = (int) ((top * rateWidth) / 8) * 8;
            if (top < 0) {
                top = 0;
            }

            right = (int) ((right * rateHeight) / 8) * 8;
            if (right < 0) {
                right = 0;
            }
            bottom = (int) ((bottom * rateWidth) / 8) * 8;
            if (bottom < 0) {
                bottom = 0;
            }
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * calculate roi rect.
     *
     * @param bgView
     * @param camera
     * @param previewWidth the preview image width on screen
     * @param previewHeight the preview image height on screen
     * @return {@code new float[]{top, left, bottom, right}} as decimal(0.0 ~ 1.0);
     *         return null if failed(when camera is in invalid status).
     */
    public static float[] calcScanROI(View bgView, Camera camera, int previewWidth, int previewHeight) {
        float left = bgView.getX(); // leftTop to preview x.
        float top = bgView.getY(); // leftTop to preview y.
        float viewWidth = bgView.getWidth();
        float viewHeight = bgView.getHeight();
        Camera.Size previewSize;
        try {
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return null;
        }

        float roiTop; // ROI to image top.
        float roiLeft; // ROI to image left.
        float roiBottom; // ROI to image bottom.
        float roiRight; // ROI to image right.

        // Values are fractions of the preview's dimensions; the view's x gives roiTop, its y gives
        // roiLeft, and roiBottom and roiRight come from its width and height alone. With a
        // 1280x720 preview, previewWidth 720 and previewHeight 1280, a 500x500 view at (100, 300)
        // gives roiTop 100/720, roiLeft 296/1280, roiBottom 500/720 and roiRight 496/1280.
        if (previewSize.width > previewSize.height) {
            double scaleHeight = previewSize.height / (double) previewWidth;
            double scaleWidth = previewSize.width / (double) previewHeight;

            roiTop = (float)(left * scaleHeight) / 8 * 8 / previewSize.height;
            roiLeft = (float)((int)(top * scaleWidth) / 8 * 8) / previewSize.width;
            roiBottom = (float)(viewWidth * scaleHeight) / 8 * 8 / previewSize.height;
            roiRight = (float)((int)(viewHeight * scaleWidth) / 8 * 8) / previewSize.width;
        } else {
            double scaleHeight = previewSize.width / (double) previewWidth;
            double scaleWidth = previewSize.height / (double) previewHeight;

            roiTop = (float)((int)(left * scaleHeight) / 8 * 8) / previewSize.width;
            roiLeft = (float)((int)(top * scaleWidth) / 8 * 8) / previewSize.height;
            roiBottom = (float)((int)(viewWidth * scaleHeight) / 8 * 8) / previewSize.width;
            roiRight = (float)((int)(viewHeight * scaleWidth) / 8 * 8) / previewSize.height;
        }
        // The array holds roiLeft, roiTop, roiRight, roiBottom in that order.
        float[] roi = {roiLeft, roiTop, roiRight, roiBottom};
        return roi;
    }

    /**
     * Scales and snaps like calcScanRect but never swaps axes, and turns the scaled width and
     * height into edges by adding them to left and top; the same 500x500 view at (100, 300) with a
     * 1280x720 preview gives (96, 296, 592, 792).
     */
    public static Rect calcFocusRect(View bgView, Camera camera, int width, int height) {
        int left = (int) bgView.getX();
        int top = (int) bgView.getY();
        int right = bgView.getWidth();
        int bottom = bgView.getHeight();
        Camera.Size previewSize = null;
        try {
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return null;
        }
        int tmpWidth = previewSize.width;
        int tmpHeight = previewSize.height;
        //横屏时
        if (tmpWidth > tmpHeight) {
            double rateHeight = previewSize.height / (double) width;
            double rateWidth = previewSize.width / (double) height;

            left = (int) ((left * rateHeight) / 8) * 8;
            if (left < 0) {
                left = 0;
            }
            top = (int) ((top * rateWidth) / 8) * 8;
            if (top < 0) {
                top = 0;
            }

            right = (int) ((right * rateHeight) / 8) * 8;
            if (right < 0) {
                right = 0;
            }
            bottom = (int) ((bottom * rateWidth) / 8) * 8;
            if (bottom < 0) {
                bottom = 0;
            }

            return new Rect(left, top, left + right, top + bottom);
        } else {//竖屏时
            double rateHeight = previewSize.height / (double) height;
            double rateWidth = previewSize.width / (double) width;

            left = (int) ((left * rateHeight) / 8) * 8;
            if (left < 0) {
                left = 0;
            }
            top = (int) ((top * rateWidth) / 8) * 8;
            if (top < 0) {
                top = 0;
            }

            right = (int) ((right * rateHeight) / 8) * 8;
            if (right < 0) {
                right = 0;
            }
            bottom = (int) ((bottom * rateWidth) / 8) * 8;
            if (bottom < 0) {
                bottom = 0;
            }

            return new Rect(left, top, left + right, top + bottom);
        }
    }
}
