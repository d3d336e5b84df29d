// Stand-in for the liveness detector's configuration (thresholds, face size, timeout), kept as set.
package com.alibaba.security.biometrics.liveness.face;

public class DetectConfig {
    public float minFaceSize;
    public long timeout;
    public boolean debug;
    public float activeThreshold;
    public float notActiveThreshold;
    public int notFaceThreshold;
    public float yawAngle;
    public float pitchAngle;
    public int photoCompressQuality;

    public void setMinFaceSize(float v) { minFaceSize = v; }
    public void setTimeout(long v) { timeout = v; }
    public void setDebug(boolean v) { debug = v; }
    public void setActiveThreshold(float v) { activeThreshold = v; }
    public void setNotActiveThreshold(float v) { notActiveThreshold = v; }
    public void setNotFaceThreshold(int v) { notFaceThreshold = v; }
    public void setYawAngle(float v) { yawAngle = v; }
    public void setPitchAngle(float v) { pitchAngle = v; }
    public void setPhotoCompressQuality(int v) { photoCompressQuality = v; }
}
