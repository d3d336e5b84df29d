// Stand-in for the on-device inference kit's description of one detected face.
package com.taobao.android.alinnkit.entity;

import android.graphics.Rect;

public class FaceDetectionReport {
    public Rect rect;
    public float score;
    public int faceID;
    public float[] keyPoints;
}
