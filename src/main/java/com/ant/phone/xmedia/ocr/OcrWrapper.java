/*
 * Wraps three native inference handles for OCR. The first is a tf XNN handle built from the model
 * path and, outside AAR builds, a configuration from ConfigManager. The second is an LSTM handle
 * built by the mmocr library from a model file and a word file. The third is a caffe XNN handle
 * supplied by the caller. Recognition and sequence prediction use the LSTM handle, box detection
 * and the String-index tensor methods use the caffe handle, and the no-argument tensor methods use
 * the tf handle. A handle of 0 makes each method return null or -1 or do nothing, which is also
 * the state after release.
 */
package com.ant.phone.xmedia.ocr;

import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.config.ConfigManager;
import com.ant.phone.xmedia.log.MLog;

import xnn.XNNResult;
import xnn.XNNWrapper;

public class OcrWrapper {
    private static final String TAG = "OcrWrapper";
    public static final int RESULT_OK = 0;
    private long mXNN = 0;
    private String mTfModelPath;
    /**
     * Supplied by the caller: release only sets this field to 0 and does not free it through
     * XNNWrapper, unlike mXNN and mLSTM.
     */
    private long mCaffeXNN = 0;
    private long mLSTM = 0;

    /**
     * Set once by the static block and true only if System.loadLibrary succeeded; without the
     * library the native methods below fail with a linkage error.
     */
    public static volatile boolean sSoLoad;

    static {
        try {
            System.loadLibrary("mmocr");
            MLog.i(TAG, "load library mmocr succ");
            sSoLoad = true;
        } catch (Throwable tr) {
            sSoLoad = false;
            MLog.e(TAG, "load library mmoc fail.e=", tr);
        }
    }

    public OcrWrapper(long caffeXNN, String tfModel, String lstmModel, String lstmWord) {
        mTfModelPath = tfModel;
        mCaffeXNN = caffeXNN;
        MLog.i(TAG, "init tf xnn start.");
        String xnnConfig = "";
        // AAR builds skip ConfigManager and pass an empty config string to XNN.
        if (!OtherUtils.buildAAR()) {
            xnnConfig = ConfigManager.getInstance().getXNNConfig();
            MLog.i(TAG, "xnnConfig:" + xnnConfig);
        }

        mXNN = XNNWrapper.initWithConfiger(
                OtherUtils.convertUnicodeToAscii(mTfModelPath),
                OtherUtils.convertUnicodeToAscii(xnnConfig));
        MLog.i(TAG, "init tf xnn finish and start init lstm");
        // Paths reach native code as the byte arrays returned by convertUnicodeToAscii.
        mLSTM = initLstm(
                OtherUtils.convertUnicodeToAscii(lstmModel),
                OtherUtils.convertUnicodeToAscii(lstmWord));
        MLog.i(TAG, "init lstm finish.mXNN=" + mXNN + ",mLSTM=" + mLSTM);
    }

    /**
     * Each handle is reset to 0 after it is freed, so a second call frees nothing and the other
     * methods fall into their null or -1 branches.
     */
    public void release() {
        if (mXNN != 0) {
            XNNWrapper.release(mXNN);
            mXNN = 0;
        }
        if (mLSTM != 0) {
            releaseLstm(mLSTM);
            mLSTM = 0;
        }
        mCaffeXNN = 0;
    }

    public OcrResult recognize(byte[] nv21,
                               int imageWidth,
                               int imageHeight,
                               int[] roi,
                               int rotate,
                               int requestWidth,
                               int requestHeight) {
        // roi must hold at least four values, because it is read for logging before the handle
        // check; a null or shorter array throws before the native call.
        MLog.i(TAG, "recognize.width=" + imageWidth + ",height=" + imageHeight + ",roi[" + roi[0] + "," + roi[1] + "," + roi[2] + "," + roi[3] + "],rotation=" + rotate + ",dstWidth=" + requestWidth
                + ", dstHeight=" + requestHeight);
        if (mLSTM == 0) {
            MLog.e(TAG, "recognize.mLSTM is 0");
            return null;
        }
        return ocrRecognize(mLSTM, nv21, imageWidth, imageHeight,
                roi, rotate, requestWidth, requestHeight);
    }

    public OcrEastResult[] recognizeEast(byte[] nv21,
                                         int imageWidth,
                                         int imageHeight,
                                         int[] roi,
                                         int rotate,
                                         int requestWidth,
                                         int requestHeight) {
        MLog.i(TAG, "recognize.width=" + imageWidth + ",height=" + imageHeight + ",roi[" + roi[0] + "," + roi[1] + "," + roi[2] + "," + roi[3] + "],rotation=" + rotate + ",dstWidth=" + requestWidth
                + ", dstHeight=" + requestHeight);
        if (mLSTM == 0) {
            MLog.e(TAG, "recognizeEast.mLSTM is 0");
            return null;
        }
        return ocrRecognizeEast(mLSTM, nv21, imageWidth, imageHeight,
                roi, rotate, requestWidth, requestHeight);
    }

    /**
     * Returns the highest-confidence caffe detection as pixel coordinates {left, top, right,
     * bottom}, or null when there is no handle, no result, inconsistent arrays, a confidence below
     * 0.1 or an empty box.
     */
    public int[] xnnDetectImage(int[] bgr, int width, int height) {
        MLog.i(TAG, "start xnnDetectImage.bgra.length=" + bgr.length + ",width=" + width + ",length=" + height);
        XNNResult xnnResult = null;
        if (mCaffeXNN != 0) {
            xnnResult = XNNWrapper.detectImageBGRA(mCaffeXNN, bgr, width, height, null);
            MLog.i(TAG, "end xnnDetectImage.bgra.length=" + bgr.length + ",width=" + width + ",length=" + height);
        } else {
            MLog.e(TAG, "xnnDetectImage.mCaffeXNN is 0");
        }
        if (xnnResult == null) {
            MLog.e(TAG, "xnnDetectImage result is null.");
            return null;
        }

        // posArray holds four values per label; the check uses integer division, so for example 9
        // floats with 2 labels still passes.
        if (xnnResult.labelNums > 0
                && xnnResult.confArray != null && xnnResult.confArray.length == xnnResult.labelNums
                && xnnResult.posArray != null && xnnResult.posArray.length / 4 == xnnResult.labelNums) {
            float maxConf = xnnResult.confArray[0];
            int index = 0;
            for (int i = 0; i < xnnResult.confArray.length; i++) {
                if (xnnResult.confArray[i] > maxConf) {
                    maxConf = xnnResult.confArray[i];
                    index = i;
                }
            }
            if (maxConf < 0.1) {
                MLog.i(TAG, "xnnDetectImage maxConf is " + maxConf);
                return null;
            }
            // These values are multiplied by the image size below, so they are treated as
            // fractions of width and height.
            float x1 = xnnResult.posArray[index * 4];
            float y1 = xnnResult.posArray[index * 4 + 1];
            float x2 = xnnResult.posArray[index * 4 + 2];
            float y2 = xnnResult.posArray[index * 4 + 3];
            MLog.i(TAG, "xnnDetectImage.x1=" + x1 + ",y1=" + y1 + ",x2=" + x2 + ",y2=" + y2);
            float width1 = (float) width;
            float height1 = (float) height;

            // Example: with width 200, height 100 and a box (0.1, 0.2, 0.5, 0.4), top is 17,
            // bottom is 43 and h is 27, so the horizontal padding is 21.6. Left is (int)(20 - 21.6
            // + 0.5) = -1, which is clamped to 0, and right is (int)122.1 = 122, giving {0, 17,
            // 122, 43}.
            int top = Math.max((int) (y1 * height1 - 3.0f), 0);
            int bottom = Math.min((int) (y2 * height1 + 3.0f), height - 1);
            int h = bottom - top + 1;

            // widen the box horizontally by 0.8 of its height on each side
            int left = Math.max(0, (int) (((int) (x1 * width1)) - (h * 0.8) + 0.5));
            int right = Math.min(width - 1, (int) (((int) (x2 * width1)) + (h * 0.8) + 0.5));
            int w = right - left + 1;

            MLog.i(TAG, "xnnDetectImage.lx=" + left + ",ly=" + top + ",rx=" + right + ",ry=" + bottom + ",width=" + width + ",height=" + height);
            // An inverted box can make w or h non-positive; that case is only logged and ends in
            // the null return below.
            if (w <= 0
                    || h <= 0) {
                MLog.e(TAG, "xnnDetectImage.blockw=" + w + ",blockh=" + h);
            } else {
                return new int[]{left, top, right, bottom};
            }
        } else {
            MLog.i(TAG, "xnnDetectImage.xnn detect success but no target detected, label count:"
                    + xnnResult.labelNums);
        }

        return null;
    }


    /**
     * The no-argument tensor methods act on the tf handle created in the constructor, and pass
     * convertUnicodeToAscii("") as the tensor name.
     */
    public int[] getShape() {
        if (mXNN != 0) {
            XNNResult result = XNNWrapper.getShape(mXNN, OtherUtils.convertUnicodeToAscii(""));
            if (result != null) {
                return result.shape;
            }
        }
        return null;
    }

    /**
     * floats must be non-null, since its length is passed as the element count.
     */
    public void fillInput(float[] floats) {
        if (mXNN != 0) {
            XNNWrapper.fillInput(mXNN, OtherUtils.convertUnicodeToAscii(""), floats, floats.length);
        }
    }

    /**
     * -1 means there is no tf handle; any other value is what XNNWrapper.forward returns.
     */
    public int forward() {
        if (mXNN != 0) {
            return XNNWrapper.forward(mXNN);
        } else {
            return -1;
        }
    }

    public float[] getOutput() {
        if (mXNN != 0) {
            XNNResult result =
                    XNNWrapper.getOutput(mXNN, OtherUtils.convertUnicodeToAscii(""));
            if (result != null) {
                return result.predictOutput;
            }
        }
        return null;
    }

    public int[] getOutputShape() {
        if (mXNN != 0) {
            XNNResult result = XNNWrapper.getOutputShape(mXNN, OtherUtils.convertUnicodeToAscii(""));
            if (result != null) {
                return result.shape;
            }
        }
        return null;
    }


    /**
     * The String-index overloads repeat these steps on the caffe handle, converting index to bytes
     * as the tensor name.
     */
    public int[] getShape(String index) {
        if (mCaffeXNN != 0) {
            XNNResult result = XNNWrapper.getShape(mCaffeXNN, OtherUtils.convertUnicodeToAscii(index));
            if (result != null) {
                return result.shape;
            }
        }
        return null;
    }

    public void fillInput(float[] floats, String index) {
        if (mCaffeXNN != 0) {
            XNNWrapper.fillInput(mCaffeXNN, OtherUtils.convertUnicodeToAscii(index), floats, floats.length);
        }
    }

    public int forward(String index) {
        if (mCaffeXNN != 0) {
            return XNNWrapper.forward(mCaffeXNN);
        }
        return -1;

    }

    public float[] getOutput(String index) {
        if (mCaffeXNN != 0) {
            XNNResult result =
                    XNNWrapper.getOutput(mCaffeXNN, OtherUtils.convertUnicodeToAscii(index));
            if (result != null) {
                return result.predictOutput;
            }
        }
        return null;
    }

    public int[] getOutputShape(String index) {
        if (mCaffeXNN != 0) {
            XNNResult result = XNNWrapper.getOutputShape(mCaffeXNN, OtherUtils.convertUnicodeToAscii(index));
            if (result != null) {
                return result.shape;
            }
        }
        return null;
    }


    /**
     * Apart from initLstm, these native methods take the LSTM handle that initLstm returned as
     * their first argument.
     */
    private native long initLstm(byte[] model, byte[] word);

    private native void releaseLstm(long lstm);

    private native OcrResult ocrRecognize(
            long lstm, byte[] buffer,
            int imageWidth, int imageHeight, int[] roi,
            int rotate, int requestWidth, int requestHeight);

    private native OcrEastResult[] ocrRecognizeEast(
            long lstm, byte[] buffer,
            int imageWidth, int imageHeight, int[] roi,
            int rotate, int requestWidth, int requestHeight);

    /**
     * Runs the LSTM predictor on a w by h float buffer with the given stride and returns its text,
     * or returns null when there is no LSTM handle.
     */
    public String doTimeSquencePredict(float[] floats, int w, int h, float stride) {
        if (mLSTM != 0) {
            return lstmPredict(mLSTM, floats, w, h, stride);
        }
        return null;
    }

    private native String lstmPredict(long lstm, float[] mBufferData,
                                      int width, int height, float stride);

}
