/*
 * Finds eye positions inside a given face rectangle using native code. The static initializer and
 * getInstance both try libraries in a fixed order: x86 builds first on x86 devices, then generic
 * ones, FaceLiveDetect before FaceDetect, stopping at the first success. THIDEyeLocateEx checks
 * its inputs, packs the face rectangle into floats, calls native code, and unpacks one or two eye
 * results into the caller's objects.
 */
package com.dravelin.ali.facedetectv1small;

import android.content.Context;

import com.alibaba.security.biometrics.util.SoLoader;
import com.dravelin.ali.FaceSDK.FaceLiveDetect;

public class EyeLocate {

    private static boolean isSoLoaded = false;
    public static EyeLocate _instance = null;

    /**
     * SoLoader retries happen only if the static load failed, and a null SoLoader skips them. The
     * instance is returned either way.
     */
    public static synchronized EyeLocate getInstance(Context context) {
        if (null == _instance) {
            _instance = new EyeLocate();
        }
        if (!isSoLoaded) {
            SoLoader mSoLoader = SoLoader.getInstance(context);
            if (mSoLoader != null) {
                if (FaceLiveDetect.isCpuX86()) {
                    if (!isSoLoaded) {
                        isSoLoaded = mSoLoader.loadSo("FaceLiveDetect_x86");
                    }
                    if (!isSoLoaded) {
                        isSoLoaded = mSoLoader.loadSo("FaceDetect_x86");
                    }
                }
                if (!isSoLoaded) {
                    isSoLoaded = mSoLoader.loadSo("FaceLiveDetect");
                }
                if (!isSoLoaded) {
                    isSoLoaded = mSoLoader.loadSo("FaceDetect");
                }
            }
        }

        return _instance;
    }

    static {
        isSoLoaded = false;
        // Calling FaceLiveDetect's static methods runs that class's own initializer first, which
        // makes its own attempt to load a library.
        if (FaceLiveDetect.isCpuX86()) {
            if (!isSoLoaded) {
                isSoLoaded = FaceLiveDetect.TryLoadso("FaceLiveDetect_x86");
            }
            if (!isSoLoaded) {
                isSoLoaded = FaceLiveDetect.TryLoadso("FaceDetect_x86");
            }
        }
        if (!isSoLoaded) {
            isSoLoaded = FaceLiveDetect.TryLoadso("FaceLiveDetect");
        }

        if (!isSoLoaded) {
            isSoLoaded = FaceLiveDetect.TryLoadso("FaceDetect");
        }
    }

    private static native int jniTHIDEyeLocateEx(byte[] imgdata, int channelWidth, int channelHeight, float[] facerect, float[] eyePoint);

    /**
     * Both eye centers and a confidence, in the same field order that THIDEyeLocateEx and
     * BlurDetect use for their five-float arrays.
     */
    public static class THIDEyePointF {
        public float xleft;
        public float yleft;
        public float xright;
        public float yright;
        public float confidence;

        public THIDEyePointF() {
            this.xleft = 0;
            this.yleft = 0;
            this.xright = 0;
            this.yright = 0;
            this.confidence = 0;
        }
    }

    /**
     * 提取眼睛座标
     *
     * @param yuvImage 图像数据
     * @param channelWidth  图像宽
     * @param channelHeight  图像高
     * @param Face     人脸框
     * @param Eye      眼睛坐标输出，长度不小于2时输出两组
     * @return < 0 错误， >=0正常
     */
    public static int THIDEyeLocateEx(byte[] yuvImage, int channelWidth, int channelHeight, FaceDetect.THIDFaceRect Face, THIDEyePointF[] Eye) {
        int nRet = -8;

        // Argument checks come before the library check, so bad input reports -99 even when no
        // library is loaded.
        if (yuvImage == null || channelWidth <= 0 || channelHeight <= 0) {
            return -99;
        }

        if (Face == null || Eye == null) {
            return -99;
        }

        if (!isSoLoaded) {
            return -8;
        }

        // Arrays longer than two still receive only two results; each eye takes five floats.
        int nEyeNum = 1;
        if (Eye.length >= 2) {
            nEyeNum = 2;
        }

        // Packed in the order left, top, right, bottom, confidence.
        float[] floatFace = new float[5];
        float[] floatEye = new float[5 * nEyeNum];
        floatFace[0] = Face.left;
        floatFace[1] = Face.top;
        floatFace[2] = Face.right;
        floatFace[3] = Face.bottom;
        floatFace[4] = Face.confidence;

        try {
            nRet = jniTHIDEyeLocateEx(yuvImage, channelWidth, channelHeight, floatFace, floatEye);
        } catch (Throwable e) {
            // A native throw reports -8, the initial nRet.
            return nRet;
        }

        // Results are copied whatever nRet is, so Eye must have at least one non-null element, and
        // two when its length is two or more.
        Eye[0].xleft = floatEye[0];
        Eye[0].yleft = floatEye[1];
        Eye[0].xright = floatEye[2];
        Eye[0].yright = floatEye[3];
        Eye[0].confidence = floatEye[4];
        if (Eye.length >= 2) {
            Eye[1].xleft = floatEye[5];
            Eye[1].yleft = floatEye[6];
            Eye[1].xright = floatEye[7];
            Eye[1].yright = floatEye[8];
            Eye[1].confidence = floatEye[9];
        }

        return nRet;
    }

}
