/*
 * Wraps a native blur detector whose library is loaded only in the static initializer; isSoLoaded
 * gates each call and native throwables become return codes. Callers init, run THIDBlurDect per
 * frame, then uninit. -8 means the library is missing or the native call failed, and -99 means bad
 * arguments.
 */
package com.dravelin.ali.facedetectv1small;

public class BlurDetect {

    private final static String TAG = "BlurDetect";
    /**
     * Ends true if either library loads; both loads are attempted even after the first succeeds.
     */
    private static boolean isSoLoaded = false;

    public BlurDetect() {
    }

    private native int jniInitBlurSDK();

    public int THIDInitBlurDectSDK() {
        // Stays -8 when the library isn't loaded or the native call throws.
        int RetCode = -8;
        if (isSoLoaded) {
            try {
                RetCode = jniInitBlurSDK();
            } catch (Throwable e) {
            }
        }
        return RetCode;
    }

    private native int jniBlurDect(byte[] imgdata, int channelWidth, int channelHeight, float[] kpt3, float[] resultsvm, float[] resultlogis);

    /**
     * 模糊检测接口
     *
     * @param yuvdata     模糊检测输入图像数据
     * @param channelWidth      输入图像宽度
     * @param channelHeight      输入图像高度
     * @param eyePoint   人眼特征点坐标，为空时图像宽高均不得超过256
     * @param resultsvm  返回SVM下的参数值
     * @param resultlogis 返回logistic Regression下的参数值
     * @return < 0 表示异常
     */
    public int THIDBlurDect(byte[] yuvdata, int channelWidth, int channelHeight, EyeLocate.THIDEyePointF eyePoint, float[] resultsvm, float[] resultlogis) {
        // -99 covers a non-positive size and a missing eye point with an image over 256 in either
        // dimension.
        int RetCode = -99;
        int nResult = -8;

        // Packed in the order xleft, yleft, xright, yright, confidence, matching THIDEyePointF.
        float[] point3 = new float[5];
        if (channelWidth > 0 && channelHeight > 0) {
            if (eyePoint != null) {
                point3[0] = eyePoint.xleft;
                point3[1] = eyePoint.yleft;
                point3[2] = eyePoint.xright;
                point3[3] = eyePoint.yright;
                point3[4] = eyePoint.confidence;
            } else if (channelWidth <= 256 && channelHeight <= 256) {
                // With no eye point, native code gets null; for example, a 200x180 frame passes,
                // but 320x240 returns -99 below.
                point3 = null;
            } else {
                return RetCode;
            }
            if (isSoLoaded) {
                try {
                    nResult = jniBlurDect(yuvdata, channelWidth, channelHeight, point3, resultsvm, resultlogis);
                } catch (Throwable e) {
                    // nResult is still -8 here, so a native throw reports -8.
                    return nResult;
                }
            }
            // A library that failed to load leaves nResult at -8.
            RetCode = nResult;
        }
        return RetCode;
    }

    private native int jniUnInitBlurSDK();

    public int THIDUnInitBlurDectSDK() {
        int RetCode = -8;
        if (isSoLoaded) {
            try {
                RetCode = jniUnInitBlurSDK();
            } catch (Throwable e) {
            }
        }
        return RetCode;
    }

    static {
        isSoLoaded = false;
        try {
            System.loadLibrary("FaceDetect");
            isSoLoaded = true;
        } catch (Throwable e) {
        }

        try {
            System.loadLibrary("FaceLiveDetect");
            isSoLoaded = true;
        } catch (Throwable e) {
        }
    }

}
