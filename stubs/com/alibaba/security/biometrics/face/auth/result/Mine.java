// Stand-in for the liveness result's record of one failed attempt: failure type and time.
package com.alibaba.security.biometrics.face.auth.result;

public class Mine {
    private final int t;
    private final long ts;

    public Mine(int t, long ts) {
        this.t = t;
        this.ts = ts;
    }

    public int getT() { return t; }
}
