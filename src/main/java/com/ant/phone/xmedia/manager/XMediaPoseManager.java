/*
 * Keeps a deprecated pose, gesture and smile API callable while doing no work. Constructors store
 * nothing. Each query or detect method logs a "deprecated" warning and returns a failure value:
 * init and the support checks return false, the detect methods return null, and the score methods
 * return zero. release does nothing, so calls may come in any order.
 */
package com.ant.phone.xmedia.manager;

import android.content.Context;

import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class XMediaPoseManager {

    private static final String TAG = "XMediaPoseManager";

    public XMediaPoseManager(Context context) {
    }

    public XMediaPoseManager() {

    }

    public boolean init(int flag, String model, String paramsDir,
                        String[] names) {
        MLog.w(TAG, "deprecated");
        return false;
    }

    public boolean isPoseSupported() {
        MLog.w(TAG, "deprecated");
        return false;
    }

    public boolean isSupported(int type) {
        MLog.w(TAG, "deprecated");
        return false;
    }

    /**
     * Callers must handle a null response here and from gestureDetect; no detection is ever run.
     */
    public XMediaResponse poseDetect(AFrame yuvFrame, float[] floats, int truck, HashMap<String, Object> args) {
        MLog.w(TAG, "deprecated");
        return null;
    }

    public XMediaResponse gestureDetect(AFrame frame, float[] floats, int angle, HashMap<String, Object> args) {
        MLog.w(TAG, "deprecated");
        return null;
    }

    public void release() {

    }


    public float smileDetect(AFrame yuvFrame, float[] roiRects, int truck, HashMap<String, Object> args) {
        MLog.w(TAG, "deprecated");
        return 0.0f;
    }

    /**
     * Both score methods ignore their inputs and return zero, so a zero score carries no meaning.
     */
    public float gestureScore(List<XMediaResult> result, String type) {
        MLog.w(TAG, "deprecated");
        return 0.0f;
    }

    public int poseScore(List<XMediaResult> result1, int start, int end, int index, boolean mirror) {
        MLog.w(TAG, "deprecated");
        return 0;
    }
}
