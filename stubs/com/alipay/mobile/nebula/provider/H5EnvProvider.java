package com.alipay.mobile.nebula.provider;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the H5 container's environment provider contract, implemented by the app. */
public interface H5EnvProvider {
    /** Told whether an outer scheme passed verification. */
    interface H5schemeVerifyCallback {
        void onVerifyResult(boolean pass);
    }

    String getRpcUrl();

    String getLanguage();

    boolean isConcaveScreen();

    String getLoginId();

    String getmDid();

    boolean goToSchemeService(String url);

    boolean goToSchemeService(String url, String replay, String appId);

    boolean goToSchemeService(String url, Bundle h5Params);

    boolean goToSchemeService(Node node, String url);

    boolean goToSchemeService(Node node, String url, String replay, String appId);

    boolean goToSchemeService(Node node, String url, Bundle h5Params);

    boolean updateStagesForTool();

    String getProductName();

    String getProductVersion();

    String getSnapshotJsapiSavePath();

    boolean isOuterSchemeNeedVerify(String url);

    void verifyOuterScheme(Uri uri, H5schemeVerifyCallback callback, int type);
}
