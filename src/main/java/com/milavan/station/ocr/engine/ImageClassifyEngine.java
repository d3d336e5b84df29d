/*
 * Scores how sharp a region of a photo is, using an on-device image classifier held behind a
 * singleton. getInstance builds the engine for the requested model flag, and when the flag changes
 * it swaps in a new engine and releases the old classifier. The static useNewModel records which
 * model the current instance holds. sharpConf crops the region, runs the classifier and reads the
 * confidence of the "good" label from its JSON output. It falls back to 1.0 when no classifier is
 * loaded, the output is missing or parsing fails.
 */
package com.milavan.station.ocr.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.ant.phone.xmedia.algorithm.CommonCV;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.util.FileUtils;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import java.util.Collections;

public class ImageClassifyEngine {

    private static final String TAG = "ImageClassifyEngine";

    private static ImageClassifyEngine instance;

    /**
     * Model flag of the current instance; it only matters once instance is non-null, because a
     * null instance forces construction either way.
     */
    private static boolean useNewModel;

    public static ImageClassifyEngine getInstance(Context context,boolean useNewModel) {
        if(instance == null || (useNewModel != ImageClassifyEngine.useNewModel)) {
            ImageClassifyEngine previous = instance;
            // The new engine is built before the old classifier is released, so both models are
            // loaded for a moment. The old object's commonCV is then nulled, so a leftover
            // reference to it falls back to 1.0 in sharpConf.
            instance = new ImageClassifyEngine (context,useNewModel);
            ImageClassifyEngine.useNewModel = useNewModel;
            if (previous != null && previous.commonCV != null) {
                previous.commonCV.release();
                previous.commonCV = null;
            }
        }
        return instance;
    }

    private CommonCV commonCV;

    public ImageClassifyEngine(Context context, boolean useNewModel) {
        if (!checkCameraPermission(context)) {
            Log.e(TAG, "无外部存储读取权限，无法进行图像分类");
            UTHelper.commit("ImageClassifyEngineInitFailNoPermission");
            OCRBuried.getInstance().event("ImageClassifyEngineInitFailNoPermission");
            return;
        }
        XOneEvent.i("image_classify");
        CommonCV.Options options = new CommonCV.Options();
        options.xnnConfig = "common:cpunum=2,common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
        // The flag picks between two model files in the same "image_classify" directory.
        String modelPath = FileUtils.getFilePath(context, "image_classify", useNewModel?"0_cloud_v2_en3.xnn":"0_cloud.xnn");
        commonCV = new CommonCV();
        boolean flag = commonCV.init(modelPath, options);
        // A failed init leaves commonCV null, so every later sharpConf call on this instance
        // returns 1.0.
        if (!flag) {
            commonCV.release();
            commonCV = null;
            Log.e(TAG, "ImageClassifyEngine init fail");
            UTHelper.commit("ImageClassifyEngineInitFail");
            OCRBuried.getInstance().event("ImageClassifyEngineInitFail");
            XOneEvent.o("image_classify", "", "", false, Collections.emptyMap());
        } else {
            XOneEvent.o("image_classify", "", "", true, Collections.emptyMap());
        }
    }

    private boolean checkCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取照片清晰度
     */
    public float sharpConf(Bitmap source, Rect contour) {
        long start = System.currentTimeMillis();
        // contour must lie inside source, or createBitmap throws; a null commonCV gives 1.0.
        if (commonCV == null) {
            return 1.0f;
        }
        Bitmap sharpBitmap = Bitmap.createBitmap(source, contour.left, contour.top, contour.width(), contour.height());
        CommonCV.Result result = commonCV.run(sharpBitmap, null, 0, false, null);
        sharpBitmap.recycle();
        if (result != null && result.algoResultsJson != null) {
            long start2 = System.currentTimeMillis();
            try {

                com.alibaba.fastjson.JSONObject jsonObject =
                        com.alibaba.fastjson.JSON.parseObject(result.algoResultsJson);
                com.alibaba.fastjson.JSONObject finalResult = null;
                // The expected shape is success true plus a non-empty result array whose first
                // entry holds a body array of objects with label and conf.
                if (jsonObject.getBooleanValue("success")
                        && jsonObject.getJSONArray("result") != null && jsonObject.getJSONArray("result").size() > 0) {
                    JSONArray body = jsonObject.getJSONArray("result").getJSONObject(0).getJSONArray("body");
                    if (body != null && jsonObject.getJSONArray("result").getJSONObject(0).getJSONArray("body").size() > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result").getJSONObject(0).getJSONArray("body");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            com.alibaba.fastjson.JSONObject o = jsonArray.getJSONObject(i);
                            // The first "good" entry wins: a body of
                            // [{"label":"blur","conf":0.8},{"label":"good","conf":0.3}] gives 0.3.
                            // An entry with no label throws here, and the catch returns 1.0.
                            if (o.getString("label").equals("good")) {
                                finalResult = o;
                                break;
                            }
                        }
                    }
                }
                // A false success flag, an empty result or body, or no "good" entry all give 1.0,
                // the same fallback used when no classifier is loaded.
                return finalResult != null ? finalResult.getFloatValue("conf") : 1.0f;
            } catch (Exception e) {
                // Parsing errors are reported and turned into the 1.0 fallback instead of reaching
                // the caller.
                UTHelper.commitException("ImageClassifyEngineIsSharpException", e);
                return 1.0f;
            }
        }
        return 1.0f;
    }
}
