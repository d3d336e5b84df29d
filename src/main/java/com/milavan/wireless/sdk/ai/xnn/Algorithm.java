/*
 * Wraps the xmedia OCR engine in one object. initOcr builds and initialises an engine from model
 * paths and options. ocr runs that engine on a frame and copies each engine result's label and
 * confidence into a Result, and releaseOcr frees the engine. All three share the mOcr field, so
 * ocr returns null until initOcr succeeds, and again after releaseOcr or a failed init. Every
 * Result from one ocr call refers to the same ROI bitmap, read from the engine's extra data.
 */
package com.milavan.wireless.sdk.ai.xnn;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AFrame;
import com.milavan.wireless.sdk.ai.common.AILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Algorithm {
    private static final String TAG = Algorithm.class.getSimpleName();
    private OCR mOcr;

    public static class Result {
        public String label;
        public float conf;
        public float[] boundingBox;
        public String extra;
        public float[] output;
        public Bitmap mRoiImage;

        @Override
        public String toString() {
            // Only fields that are set are printed, and conf at zero or below is left out; extra
            // and mRoiImage are never printed. With an empty label the next part still starts with
            // a comma, e.g. conf 0.9 alone gives "[,conf:0.9]".
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            if(!TextUtils.isEmpty(label)){
                buffer.append("label:" + label);
            }
            if(conf > 0){
                buffer.append(",conf:" + conf);
            }
            if(boundingBox != null){
                buffer.append(",boundingBox:" + Arrays.toString(boundingBox));
            }
            if(output != null){
                buffer.append(",output:" + Arrays.toString(output));
            }
            buffer.append("]");
            return buffer.toString();
        }

    }


    public List<Result> ocr(AFrame frame, Map<String, Object> options) {
        if(mOcr == null) {
            return null;
        }

        // These defaults apply when options is null or lacks a key: no ROI and rotation 0. A null
        // value stored under "rotation" throws on unboxing.
        int rotation = 0;
        float[] roi = null;
        if(options != null){
            if(options.containsKey("roi")){
                roi = (float[]) options.get("roi");
            }
            if(options.containsKey("rotation")) {
                rotation = (Integer) options.get("rotation");
            }
        }

        // The whole options map is also passed to the engine, so other keys such as algoConfig
        // reach it unchanged.
        List<OCR.Result> pValueResultList = mOcr.run(frame, roi, rotation, options);
        List<Result> resultList = null;

        if(pValueResultList != null) {

            // The ROI image is fetched once per run, not once per result, and is null when the
            // engine gives back anything other than a Bitmap.
            Object obj = mOcr.getExtraData("roiImage");
            Bitmap bitmap = (obj instanceof Bitmap) ? (Bitmap) obj : null;

            resultList = new ArrayList<>();

            for (OCR.Result result : pValueResultList) {
                Result r = new Result();
                r.label = result.label;
                r.conf = result.conf;
                r.mRoiImage = bitmap;
                resultList.add(r);
            }
        }
        // null means there is no engine or the engine returned null; an empty list means the
        // engine ran but produced no results.
        return resultList;
    }

    public void releaseOcr() {
        if(mOcr != null){
            try {
                // Exceptions from release are swallowed, so the next line still clears mOcr.
                mOcr.release();
            } catch (Exception e) {

            }
            mOcr = null;
        }
    }

    /**
     * Replaces any previous engine without releasing it. On failure returns null and clears mOcr,
     * so ocr() returns null.
     */
    public OCR initOcr(String bizId, String[] modelPaths, Map<String, Object> options) {
        mOcr = new OCR();

        // Values are cast directly. A wrong type is caught and printed, which leaves that field
        // and any later ones at their defaults.
        OCR.Options opt = new OCR.Options();
        try {
            if (options != null) {
                if (options.containsKey("algoConfig")) {
                    opt.algoConfig = (String) options.get("algoConfig");
                }
                if (options.containsKey("roiImageOutput")) {
                    opt.roiImageOutput = (Integer) options.get("roiImageOutput");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These three biz ids, the ones Ocr passes in, get a fixed xnnConfig string on top of the
        // caller's options.
        if ("cnPhone".equals(bizId)
                || "cnIDCard".equals(bizId)
                || "cnBarcode".equals(bizId)) {
            opt.xnnConfig = "common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
        }

        if (!mOcr.init(bizId, "", modelPaths, opt)) {
            AILog.e(TAG, "Biz" + bizId + " OCR init failed");
            try {
                mOcr.release();
            } catch (Exception e) {

            }
            mOcr = null;
            return null;
        }

        return mOcr;
    }
}
