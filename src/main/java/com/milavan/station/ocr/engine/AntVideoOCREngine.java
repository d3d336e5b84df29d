/*
 * Runs the "phone_num" OCR model on raw NV21 camera frames through a lazily created singleton. The
 * constructor loads the model once if READ_EXTERNAL_STORAGE is granted and otherwise leaves
 * ocrEngine null. In that state run returns null instead of touching the engine.
 */
package com.milavan.station.ocr.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.NV21Frame;
import com.milavan.station.ocr.util.FileUtils;

public class AntVideoOCREngine {
    private static final String TAG = "AntOCREngine";

    private static AntVideoOCREngine instance;

    private OCR ocrEngine;

    public static AntVideoOCREngine getInstance(Context context) {
        if (instance == null) {
            instance = new AntVideoOCREngine(context);
        }
        return instance;
    }

    public AntVideoOCREngine(Context context) {
        if (!checkCameraPermission(context)) {
            // Toast.makeText needs a thread with a Looper, so the first getInstance call must run
            // on such a thread when the permission may be missing.
            Toast.makeText(context, "无外部存储读取权限，无法进行本地图像识别", Toast.LENGTH_SHORT).show();
            return;
        }
        this.ocrEngine = new OCR();
        String[] modelFilePaths = FileUtils.getFilePaths(context, "phone_num");
        OCR.Options options = new OCR.Options();
        options.xnnConfig = "common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
        boolean flag = this.ocrEngine.init("milavan", "", modelFilePaths, options);
        if (!flag) {
            this.ocrEngine.release();
            this.ocrEngine = null;
            Log.e(TAG, "AntOCREngine init fail");
        }
    }

    /**
     * If init failed, ocrEngine is null and this returns null.
     */
    public OCR.Result run(byte[] data, int width, int height, int rotate, float[] ROI) {
        if (this.ocrEngine == null) {
            return null;
        }
        // The caller's ROI is passed on with each coordinate pair swapped, together with the
        // caller's rotation value.
        float[] rotateROI = rotateROI(ROI);
        NV21Frame frame = new NV21Frame(data, width, height);
        OCR.Result result = this.ocrEngine.run(frame, rotateROI, rotate, false, null);
        return result;
    }

    /**
     * Swaps the values within each pair, so {0.1, 0.2, 0.7, 0.9} becomes {0.2, 0.1, 0.9, 0.7}. ROI
     * must be non-null and hold at least four values, or this throws.
     */
    public float[] rotateROI(float[] ROI) {
        return new float[]{ROI[1],ROI[0],ROI[3],ROI[2]};
    }

    private boolean checkCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
