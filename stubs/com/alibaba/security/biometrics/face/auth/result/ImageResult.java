// Stand-in for the liveness result's image entry: file path, digest, digest type, quality, blurs,
// brightness and time.
package com.alibaba.security.biometrics.face.auth.result;

public class ImageResult {
    private String p;
    private String d;
    private int dt;
    private float q;
    private float gb;
    private float mb;
    private float b;
    private long t;

    public String getP() { return p; }
    public void setP(String p) { this.p = p; }
    public void setD(String d) { this.d = d; }
    public void setDt(int dt) { this.dt = dt; }
    public void setQ(float q) { this.q = q; }
    public void setGb(float gb) { this.gb = gb; }
    public void setMb(float mb) { this.mb = mb; }
    public void setB(float b) { this.b = b; }
    public long getT() { return t; }
    public void setT(long t) { this.t = t; }

    @Override
    public String toString() {
        return "ImageResult{p=" + p + ", q=" + q + "}";
    }
}
