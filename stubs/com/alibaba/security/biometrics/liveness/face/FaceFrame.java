// Stand-in for the liveness detector's frame: the NV21 camera image with what the detector found
// in it (number of faces and their measures).
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class FaceFrame {
    private final byte[] imageData;
    private final int imageWidth;
    private final int imageHeight;
    private final int facesDetected;
    private final DetectInfo detectInfo;

    public FaceFrame(byte[] imageData, int imageWidth, int imageHeight, int facesDetected, DetectInfo detectInfo) {
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.facesDetected = facesDetected;
        this.detectInfo = detectInfo;
    }

    public byte[] getImageData() { return imageData; }
    public int getImageWidth() { return imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public int facesDetected() { return facesDetected; }
    public boolean hasFace() { return facesDetected > 0; }
    public DetectInfo getDetectInfo() { return detectInfo; }

    public Rect getFaceSize() {
        return detectInfo == null ? null : detectInfo.getFaceSize();
    }

    public float getFaceQuality() {
        return detectInfo == null ? 0 : detectInfo.getFaceQuality();
    }

    /** The face box cut from the image as JPEG, scaled so that its longer side is at most maxSide. */
    public byte[] getCroppedFaceImageData(int maxSide) {
        Rect face = getFaceSize();
        if (imageData == null || face == null) {
            return null;
        }
        Rect crop = new Rect(face);
        if (!crop.intersect(0, 0, imageWidth, imageHeight)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(imageData, ImageFormat.NV21, imageWidth, imageHeight, null).compressToJpeg(crop, 90, out);
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return jpeg;
        }
        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        out.reset();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
