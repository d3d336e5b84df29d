// Stand-in for the liveness detector's measures of one frame: face box, eye boxes, quality, blur,
// brightness and whether the head movement looked three-dimensional.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;

public class DetectInfo {
    public Rect faceSize;
    public Rect leftEyeRect;
    public Rect rightEyeRect;
    public float faceQuality;
    public float gaussianBlur;
    public float motionBlur;
    public float brightness;
    public boolean pitch3d;

    public Rect getFaceSize() { return faceSize; }
    public Rect getLeftEyeRect() { return leftEyeRect; }
    public Rect getRightEyeRect() { return rightEyeRect; }
    public float getFaceQuality() { return faceQuality; }
    public float getGaussianBlur() { return gaussianBlur; }
    public float getMotionBlur() { return motionBlur; }
    public float getBrightness() { return brightness; }
    public boolean isPitch3d() { return pitch3d; }
}
