// Stand-in for the mPaaS scan service's error report: what failed and why.
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public String type;
    public String msg;

    public BQCScanError(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
