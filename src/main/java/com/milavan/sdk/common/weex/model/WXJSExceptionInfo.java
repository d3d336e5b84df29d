/*
 * Serializable record of a Weex JavaScript exception. The four-argument constructor stamps the
 * Weex SDK and JS framework versions from WXEnvironment when the object is built, and stores the
 * instance id, bundle URL, error code and exception text. The two version fields have getters but
 * no setters, so after construction only deserialization can change them. toString joins all six
 * fields into one labelled line.
 */
package com.milavan.sdk.common.weex.model;

import com.taobao.weex.WXEnvironment;

import java.io.Serializable;

public class WXJSExceptionInfo implements Serializable {

    private String mWeexVersion;
    private String mJsFrameworkVersion;
    private String mInstanceId;
    private String mBundleUrl;
    private String mErrCode;
    private String mException;

    /**
     * Leaves every field null, including both versions, which no public method can set afterwards.
     */
    public WXJSExceptionInfo() {
    }

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String errCode, String exception) {
        mWeexVersion = WXEnvironment.WXSDK_VERSION;
        mJsFrameworkVersion = WXEnvironment.JS_LIB_SDK_VERSION;
        mInstanceId = instanceId;
        mBundleUrl = bundleUrl;
        mErrCode = errCode;
        mException = exception;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setInstanceId(String mInstanceId) {
        this.mInstanceId = mInstanceId;
    }


    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String mBundleUrl) {
        this.mBundleUrl = mBundleUrl;
    }


    public String getErrCode() {
        return mErrCode;
    }

    public void setErrCode(String mErrCode) {
        this.mErrCode = mErrCode;
    }

    public String getException() {
        return mException;
    }

    public void setException(String mException) {
        this.mException = mException;
    }

    public String getWeexVersion() {
        return mWeexVersion;
    }

    public String getJsFrameworkVersion() {
        return mJsFrameworkVersion;
    }

    @Override
    public String toString() {
        // Null fields are appended as the text null. For example, a default-constructed object
        // yields WeexSDKVersion:null JSFrameworkVersion:null and so on through every label.
        StringBuffer sb = new StringBuffer();
        sb.append("WeexSDKVersion:")
                .append(mWeexVersion)
                .append(" JSFrameworkVersion:")
                .append(mJsFrameworkVersion)
                .append(" instanceId:")
                .append(mInstanceId)
                .append(" bundleUrl:")
                .append(mBundleUrl)
                .append(" errCode:")
                .append(mErrCode)
                .append(" exception:")
                .append(mException);

        return sb.toString();
    }
}
