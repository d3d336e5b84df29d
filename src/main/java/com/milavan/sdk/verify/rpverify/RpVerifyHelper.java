/*
 * Copies five face model files from the app assets into the cache directory and returns a map from
 * each model's file name to the path of its copy.
 */
package com.milavan.sdk.verify.rpverify;

import android.content.Context;

import com.milavan.cs.auth.utils.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RpVerifyHelper {
    private static final String SSDModel = "FaceDetection106/fd_00002_1";
    private static final String rcnnModel = "FaceDetection106/fd_00002_3";
    private static final String faceRecognitionModel = "FaceDetection106/fd_00002_9";
    private static final String faceLivenessModel = "FaceDetection106/fd_00002_10";
    private static final String upadtePstModel = "FaceDetection106/fd_00002_12";

    /**
     * Copies the files in a fixed order; an IOException on any copy is rethrown unchecked, so the
     * caller gets either all five entries or an exception, never a partial map.
     */
    public static Map<String, String> prepareModel(Context context) {
        Map<String, String> models = new HashMap<>();
        try {
            // Each key is the file name at the end of its cache path; for example, fd_00002_1 maps
            // to <cacheDir>/fd_00002_1.
            String ssd_00002_1 = context.getCacheDir().getPath() + "/fd_00002_1";
            Common.copyAssetResource2File(context, SSDModel, ssd_00002_1);
            models.put("fd_00002_1", ssd_00002_1);

            String ssd_00002_3 = context.getCacheDir().getPath() + "/fd_00002_3";
            Common.copyAssetResource2File(context, rcnnModel, ssd_00002_3);
            models.put("fd_00002_3", ssd_00002_3);

            String fd_00002_9 = context.getCacheDir().getPath() + "/fd_00002_9";
            Common.copyAssetResource2File(context, faceRecognitionModel, fd_00002_9);
            models.put("fd_00002_9", fd_00002_9);

            String fd_00002_10 = context.getCacheDir().getPath() + "/fd_00002_10";
            Common.copyAssetResource2File(context, faceLivenessModel, fd_00002_10);
            models.put("fd_00002_10", fd_00002_10);

            String fd_00002_12 = context.getCacheDir().getPath() + "/fd_00002_12";
            Common.copyAssetResource2File(context, upadtePstModel, fd_00002_12);
            models.put("fd_00002_12", fd_00002_12);

            return models;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
