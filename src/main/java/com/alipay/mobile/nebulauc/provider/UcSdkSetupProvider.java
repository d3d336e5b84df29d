/*
 * Declares the hooks a UC SDK setup implementation supplies: the core zip path, initialization
 * reporting through a success or failure callback, and notices when the core is ready and when a
 * web view is created, fails to create or is initialized.
 */
package com.alipay.mobile.nebulauc.provider;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.nebulauc.impl.UCWebView;

public interface UcSdkSetupProvider {

    String KEY_INIT_UC_SCENE_TYPE = "init_uc_scene_type";

    String getCoreZipFilePath(Context context);

    boolean init(boolean isWorker, Bundle envConfig, UcSdkSetupCallback callback);

    void onCoreInited();

    void onWebViewCreated(Context context, UCWebView ucWebView);

    void onWebViewCreateException(Throwable throwable);

    void onWebViewInit(Context context, UCWebView ucWebView);

    public interface UcSdkSetupCallback {
        void onFailed(Throwable throwable, String msg);

        void onSuccess(String msg);
    }
}
