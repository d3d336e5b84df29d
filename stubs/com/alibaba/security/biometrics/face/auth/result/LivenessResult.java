// Stand-in for the liveness SDK's result of one check: ids, times, the encryption key, the best
// quality image, the action entries, the retry count and the face-recognition result.
package com.alibaba.security.biometrics.face.auth.result;

import java.util.ArrayList;
import java.util.List;

public class LivenessResult {
    private String aid;
    private String did;
    private String sid;
    private String uid;
    private long bt;
    private long et;
    private String k;
    private ImageResult qi;
    private final List<ActionResult> as = new ArrayList<>();
    private int rt;
    private int recognizeResult = -1;
    private float recognizeResultScore;

    public void setAid(String aid) { this.aid = aid; }
    public void setDid(String did) { this.did = did; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public void setUid(String uid) { this.uid = uid; }
    public long getBt() { return bt; }
    public void setBt(long bt) { this.bt = bt; }
    public long getEt() { return et; }
    public void setEt(long et) { this.et = et; }
    public String getK() { return k; }
    public void setK(String k) { this.k = k; }
    public ImageResult getQi() { return qi; }
    public void setQi(ImageResult qi) { this.qi = qi; }
    public List<ActionResult> getAs() { return as; }
    public int getRt() { return rt; }
    public void setRecognizeResult(int recognizeResult) { this.recognizeResult = recognizeResult; }
    public void setRecognizeResultScore(float score) { this.recognizeResultScore = score; }

    public void addActionResult(ActionResult actionResult) {
        as.add(actionResult);
    }

    public void increaseRetryTime() {
        rt++;
    }
}
