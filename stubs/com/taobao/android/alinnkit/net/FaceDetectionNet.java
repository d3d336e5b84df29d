// Stand-in for the on-device face detection network (native inference kit and models, not here):
// preparing a net fails, so callers keep their no-detector path. Similarity of two feature
// vectors is their cosine similarity.
package com.taobao.android.alinnkit.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

import java.util.Map;

public class FaceDetectionNet {
    public enum FaceDetectMode {
        SCOPE_DETECT_MODE_VIDEO, SCOPE_DETECT_MODE_IMAGE
    }

    public enum FacePixelFormat {
        FACE_PIXEL_FORMAT_NV21, FACE_PIXEL_FORMAT_Y, FACE_PIXEL_FORMAT_BGRA
    }

    public static class FaceCreateConfig {
        public FaceDetectMode mode = FaceDetectMode.SCOPE_DETECT_MODE_VIDEO;
        public boolean supportFaceLiveness;
        public boolean supportFaceRecognition;
    }

    private FaceDetectionNet() {
    }

    public static void prepareNet(Context context, Map<String, String> models, FaceCreateConfig config, String authCode,
                                  final NetPreparedListener<FaceDetectionNet> listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(new UnsupportedOperationException("on-device face detection is not available"));
            }
        });
    }

    public FaceDetectionReport[] inference(byte[] data, int width, int height, int rotation, long detectConfig,
                                           int outAngle, AliNNFlipType flipType, boolean smooth, Object extra) {
        return new FaceDetectionReport[0];
    }

    public FaceDetectionReport[] inference(int[] data, int width, int height, int rotation, long detectConfig,
                                           int outAngle, AliNNFlipType flipType, boolean smooth, Object extra) {
        return new FaceDetectionReport[0];
    }

    public FaceDetectionReport transformDetectResult(int width, int height, FaceDetectionReport report, int rotation, AliNNFlipType flipType) {
        return report;
    }

    public String inferenceFaceLiveness(byte[] data, FacePixelFormat format, int width, int height, FaceDetectionReport report) {
        return null;
    }

    public float[] inferenceFaceRecognition(byte[] data, FacePixelFormat format, int width, int height, FaceDetectionReport report) {
        return null;
    }

    public float[] inferenceFaceRecognition(int[] data, int width, int height, FaceDetectionReport report) {
        return null;
    }

    /** Cosine similarity of two feature vectors (0 when either is missing or they differ in length). */
    public float faceRecognitionSimilarity(float[] a, float[] b) {
        if (a == null || b == null || a.length != b.length || a.length == 0) {
            return 0f;
        }
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        return na == 0 || nb == 0 ? 0f : (float) (dot / Math.sqrt(na * nb));
    }

    public void release() {
    }
}
