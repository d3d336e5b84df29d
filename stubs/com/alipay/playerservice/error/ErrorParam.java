// Stand-in for the player SDK's error value handed along the error interceptors (the SDK is not in
// the tree).
package com.alipay.playerservice.error;

public class ErrorParam {
    public final int what;
    public final int extra;
    public final int msg;
    public final Object obj;

    public ErrorParam(int what, int extra, int msg, Object obj) {
        this.what = what;
        this.extra = extra;
        this.msg = msg;
        this.obj = obj;
    }
}
