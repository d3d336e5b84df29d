/*
 * Per-call context handed to API methods. It supplies the call's inputs and container information,
 * and receives results as JSON strings through one-shot or keep-alive success and failure
 * callbacks.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * IHybridAPI传递的数据上下文
 */

public interface IHybridContext {

    /**
     * 混合小程序全局事件名称
     */
    public static final String MINI_GLOBAL_EVENT = "HxMiniGlobalEventName";

    /**
     * 返回成功
     * @param result
     */
    void onSuccess(String result);

    /**
     * 返回失败
     * @param result
     */
    void onFailure(String result);

    /**
     * 返回成功
     * @param result
     */
    void onSuccessKeepAlive(String result);

    /**
     * 返回失败
     * @param result
     */
    void onFailureKeepAlive(String result);

    Context getContext();

    // activity 可能为 null
    Activity getActivity();

    String getDomain();

    String getMethod();

    String getParams();

    String getOptions();

    IHybridApi getHybridApi();

    /**
     * HybridContext forwards this call to its resolved API and passes the context argument along.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext context);

    /**
     * 调用的容器类型
     * @return
     */
    String containerType();

}
