package com.alipay.mobile.common.lbs;

/** Stand-in for the location SDK's failure record: the error code and its detail code. */
public class LBSLocationErrorResult {
    public int errorCode;
    public String errorDetail;

    public LBSLocationErrorResult(int errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
