/*
 * Wraps an on-device OCR model in a process-wide singleton that turns a Bitmap into a list of
 * recognized text labels. Each constructor first checks READ_EXTERNAL_STORAGE. It then loads the
 * model file paths that FileUtils resolves for a directory name and reports the outcome to
 * UTHelper, OCRBuried and XOneEvent. A missing permission or a failed init leaves ocrEngine null.
 * getInstance hands out the shared engine and builds a new one when a different model directory is
 * requested. ocr and isReady treat a null ocrEngine as the not-ready state instead of throwing.
 */
package com.milavan.station.ocr.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AlgoResult;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.util.FileUtils;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntImageOCREngine {
    private static final String TAG = "AntImageOCREngine";

    private static AntImageOCREngine instance;

    /**
     * Holds the labels taken from one run, the raw engine output, and the run time in
     * milliseconds. The raw output is null when no engine was loaded or the run gave nothing.
     */
    public static class Result {
        public List<String> words;
        public OCR.Result result;
        public long costTime;

        public Result(List<String> words, OCR.Result result, long costTime) {
            this.words = words;
            this.result = result;
            this.costTime = costTime;
        }

        public Result() {
        }
    }

    private OCR ocrEngine = null;

    /**
     * Model directory given to the second constructor; it stays null for the default one.
     * getInstance(context, dir) compares it with TextUtils.equals, so a null dir matches a null
     * dir.
     */
    private String dir = null;

    /**
     * Uses the "pda_phone_num" model directory; any early return or failed init leaves ocrEngine
     * null, which later calls read as not ready.
     */
    public AntImageOCREngine(Context context) {
        if (!checkCameraPermission(context)) {
            Log.e(TAG, "无外部存储读取权限，无法进行图像识别");
            UTHelper.commit("AntImageOCREngineInitFailLackPermission");
            OCRBuried.getInstance().event("AntImageOCREngineInitFailLackPermission");
            return;
        }
        XOneEvent.i("local_ocr_init");
        this.ocrEngine = new OCR();
        String[] modelFilePaths = FileUtils.getFilePaths(context, "pda_phone_num");
        OCR.Options options = new OCR.Options();
        options.xnnConfig = "common:cpunum=2,common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
        boolean flag = this.ocrEngine.init("milavan", "", modelFilePaths, options);
        if (!flag) {
            // The failed engine is released before the field is nulled; the null is what ocr and
            // isReady check.
            this.ocrEngine.release();
            this.ocrEngine = null;
            Log.e(TAG, "AntOCREngine init fail");
            UTHelper.commit("AntImageOCREngineInitFail");
            OCRBuried.getInstance().event("AntImageOCREngineInitFail");
            XOneEvent.o("local_ocr_init", "", "", false, Collections.emptyMap());
        } else {
            XOneEvent.o("local_ocr_init", "", "", true, Collections.emptyMap());
        }
    }

    /**
     * dir is stored before the permission check, so an engine that failed to load still records
     * its dir and is returned again for that dir instead of being retried.
     */
    public AntImageOCREngine(Context context, String dir) {
        this.dir=dir;
        if (!checkCameraPermission(context)) {
            Log.e(TAG, "无外部存储读取权限，无法进行图像识别");
            UTHelper.commit("AntImageOCREngineInitFailLackPermission");
            OCRBuried.getInstance().event("AntImageOCREngineInitFailLackPermission");
            return;
        }
        XOneEvent.i("local_ocr_init_new_model");
        this.ocrEngine = new OCR();
        String[] modelFilePaths = FileUtils.getFilePaths(context, dir);
        OCR.Options options = new OCR.Options();
        options.xnnConfig = "common:cpunum=2,common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
        boolean flag = this.ocrEngine.init("milavan", "", modelFilePaths, options);
        if (!flag) {
            this.ocrEngine.release();
            this.ocrEngine = null;
            Log.e(TAG, "AntOCREngine init fail");
            UTHelper.commit("AntImageOCREngineInitFail");
            OCRBuried.getInstance().event("AntImageOCREngineInitFail");
            XOneEvent.o("local_ocr_init_new_model", "", "", false, Collections.emptyMap());
        } else {
            // Unlike the default constructor, success here is also reported to UTHelper and
            // OCRBuried.
            UTHelper.commit("AntImageOCREngineInitSuccess");
            OCRBuried.getInstance().event("AntImageOCREngineInitSuccess");
            XOneEvent.o("local_ocr_init_new_model", "", "", true, Collections.emptyMap());
        }
    }

    /**
     * Returns whatever instance exists, even one built for a custom dir, and builds the default
     * engine only when none exists yet.
     */
    public static AntImageOCREngine getInstance(Context context) {
        if(instance == null) {
            instance = new AntImageOCREngine(context);
        }
        return instance;
    }

    public static AntImageOCREngine getInstance(Context context,String dir) {
        // A different dir builds a fresh engine and replaces the shared field; asking again with
        // the same dir, even after a failed init, returns the existing object.
        if(instance == null||!TextUtils.equals(instance.dir,dir)) {
            instance = new AntImageOCREngine(context,dir);
        }
        return instance;
    }

    /**
     * Labels keep the order of algoResults and null labels are skipped: labels "A", null, "B" give
     * words ["A", "B"].
     */
    public Result ocr(Bitmap bitmap) {
        long start = System.currentTimeMillis();
        OCR.Result result = null;
        if (ocrEngine != null) {
            result = ocrEngine.run(bitmap, null, 0, false, null);
        } else {
            UTHelper.commit("AntImageOCREngineOCREngineIsNull");
            OCRBuried.getInstance().event("AntImageOCREngineOCREngineIsNull");
        }
        // Measured before labels are collected, so costTime covers only the engine run; with no
        // engine it is close to zero.
        long costTime = System.currentTimeMillis() - start;
        if (result != null) {
            List<String> words = new ArrayList<>();
            if (result.algoResults != null) {
                for (AlgoResult algoResult : result.algoResults) {
                    if (algoResult.label != null) {
                        words.add(algoResult.label);
                    }
                }
            }
            Result result1 = new Result(words, result, costTime);
            return result1;
        }
        // Reached when no engine exists or run returned null: words is empty and the raw result is
        // null.
        return new Result(new ArrayList<>(), result, costTime);
    }

    public static boolean isReady(Context context) {
        // getInstance never returns null, so readiness rests only on ocrEngine; the call may also
        // build the default engine as a side effect.
        boolean result = getInstance(context) != null && getInstance(context).ocrEngine != null;

        return result;
    }

    /**
     * Checks only whether READ_EXTERNAL_STORAGE is granted.
     */
    private boolean checkCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
