// Stand-in for the liveness SDK's detector contract (a native detector is the host): the actions
// it checks, the ways a check fails, and the listener that gets each frame's result.
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface LivenessDetector {
    enum DetectType {
        NONE(0), BLINK(1), MOUTH(2), POS_YAW(3), POS_PITCH_UP(4), POS_PITCH_DOWN(5), AIMLESS(6), DONE(7);

        private final int value;

        DetectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type of the given value; NONE for an unknown value. */
        public static DetectType valueOf(int value) {
            for (DetectType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    enum DetectFailedType {
        UNKNOWN(0), NOFACE(1), BAD3D(2), TIMEOUT(3);

        private final int value;

        DetectFailedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    interface DetectListener {
        void onFrameDetected(long time, FaceFrame faceFrame);

        DetectType onDetectSuccess(FaceFrame faceFrame, DetectType action);

        void onDetectFailed(DetectFailedType type);
    }

    void setDetectListener(DetectListener listener);

    boolean init(Context context, Map<String, String> params);

    boolean doDetect(byte[] data, int width, int height, int angle);

    List<FaceFrame> getValidFrame();

    void changeDetectType(DetectType type);

    void reset();

    void release();
}
