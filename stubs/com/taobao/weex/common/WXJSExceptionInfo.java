// Stand-in for the Weex SDK's record of one page JS exception.
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private final String mInstanceId;
    private final String mBundleUrl;
    private final String mErrCode;
    private final String mException;
    private final long mTime = System.currentTimeMillis();

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String errCode, String exception) {
        mInstanceId = instanceId;
        mBundleUrl = bundleUrl;
        mErrCode = errCode;
        mException = exception;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public String getErrCode() {
        return mErrCode;
    }

    public String getException() {
        return mException;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{instanceId=" + mInstanceId + ", bundleUrl=" + mBundleUrl + ", errCode=" + mErrCode
                + ", exception=" + mException + ", time=" + mTime + "}";
    }
}
