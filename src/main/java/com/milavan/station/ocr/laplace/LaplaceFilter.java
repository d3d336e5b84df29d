/*
 * Decides whether a stream of NV21 preview frames has settled by taking each frame's Laplace
 * standard deviation and comparing the relative change between consecutive frames against
 * laplaceRateMax. checkStable must be called once per frame, in order; the queue, mLastRate and
 * the reused buffers carry state between calls, so one instance serves one frame stream.
 */
package com.milavan.station.ocr.laplace;

import com.xininao.android.decoder.laplace.LaplaceTransform;

import java.math.BigDecimal;
import java.util.ArrayDeque;

public class LaplaceFilter {

    private static final String TAG = "LaplaceFilter";

    /**
     * The first two calls only fill the queue and return false, so the third call is the earliest
     * that can return true.
     */
    private int DetectFrames = 3;
    private ArrayDeque<Float> mLaplaceQueue = new ArrayDeque<>();
    /**
     * Relative change measured on the previous call; 0 means none has been measured yet.
     */
    private float mLastRate = 0;

    private float laplaceRateMax = 0.15f;
    private int widthHeightProduct;
    private byte[] yByte;
    private byte[] uvByte;

    public void setLaplaceRateMax(float laplaceRate) {
        if (laplaceRate != 0) {
            laplaceRateMax = laplaceRate;
        }
    }

    /**
     * From the third call on, two rates are compared: previous-to-current and the one before it;
     * e.g. stds 10, 11, 12 give 0.1 and about 0.09, both under 0.15, so the third call returns
     * true.
     */
    public boolean checkStable(byte[] nv21Data, int width, int height) {
        float laplaceCurrentStd = getLaplaceStd(nv21Data, width, height);
        if (mLaplaceQueue.size() == 0) {
            mLaplaceQueue.addFirst(laplaceCurrentStd);
            return false;
        } else if (mLaplaceQueue.size() < DetectFrames - 1) {
            mLaplaceQueue.addFirst(laplaceCurrentStd);
            mLastRate = calculateRate(mLaplaceQueue.getLast(), laplaceCurrentStd);
            return false;
        }
        return doCheck(laplaceCurrentStd);
    }

    private boolean doCheck(float laplaceCurrentStd) {
        // drop the oldest value and push the newest one
        mLaplaceQueue.pollLast();
        // The queue stays at two entries after this step, so getLast is the previous frame's
        // value.
        mLaplaceQueue.addFirst(laplaceCurrentStd);

        float currentRate = calculateRate(mLaplaceQueue.getLast(), laplaceCurrentStd);
        float lastRate = mLastRate;
        mLastRate = currentRate;

        // A rate of 0, from a zero std or from two values that are equal after truncation to two
        // decimals, counts as not stable.
        if (lastRate == 0 || currentRate == 0) {
            return false;
        }
        if (lastRate < laplaceRateMax && currentRate < laplaceRateMax) {
            // stable
            return true;
        }
        return false;
    }

    private float calculateRate(float laplaceLastStd, float laplaceCurrentStd) {
        if (laplaceLastStd == 0 || laplaceCurrentStd == 0) {
            return 0;
        }
        // Truncates both values to two decimals, subtracts them through their decimal strings, and
        // divides by the untruncated older value; a change from 10 to 12 gives 2/10 = 0.2, which
        // is above the 0.15 default.
        return 100 * Math.abs(subtract(getFloat(laplaceLastStd), getFloat(laplaceCurrentStd)))/(100 * laplaceLastStd);
    }

    private float getLaplaceStd(byte[] nv21Data, int width, int height) {
        // Data shorter than the Y plane yields a fixed std of 1 without calling the transform.
        if (nv21Data.length < width * height) {
            return 1;
        }
        // The Y and chroma buffers are reused while the size is unchanged; frameWidth and
        // frameHeight start at 0, so the first frame with a nonzero size allocates them.
        if (frameWidth != width || frameHeight != height) {
            widthHeightProduct = width * height;
            frameWidth = width;
            frameHeight = height;
            yByte = new byte[widthHeightProduct];
            uvByte = new byte[nv21Data.length - widthHeightProduct];
        }
        System.arraycopy(nv21Data, 0, yByte, 0, widthHeightProduct);
        System.arraycopy(nv21Data, widthHeightProduct, uvByte, 0, nv21Data.length - widthHeightProduct);
        return LaplaceTransform.laplaceStd(yByte, uvByte, width, height);
    }

    private int frameWidth;
    private int frameHeight;

    private static float getFloat(float f) {
        BigDecimal b = new BigDecimal(f);
        return b.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static float subtract(float value01, float value02) {
        BigDecimal b1 = new BigDecimal(Float.toString(value01));
        BigDecimal b2 = new BigDecimal(Float.toString(value02));
        return b1.subtract(b2).floatValue();
    }

}
