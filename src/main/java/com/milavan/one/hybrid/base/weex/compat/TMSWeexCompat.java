/*
 * Passes an Activity result back to a Weex script. A caller stores a JSCallback with
 * setNavigatorJSCallback, starts a page with REQ_CODE_COMMON, and forwards the host's
 * onActivityResult here. On a successful result, the string extra under KEY_RESULT_DATA goes to
 * the stored callback. Subclasses can change what counts as success by overriding isResultSuccess.
 */
package com.milavan.one.hybrid.base.weex.compat;

import android.app.Activity;
import android.content.Intent;

import com.taobao.weex.bridge.JSCallback;

/**
 * 展示页面模块 兼容层 实现类
 */
public class TMSWeexCompat {

    /**
     * 返回数据时 key
     */
    public static final String KEY_RESULT_DATA = "key_result_data";


    /**
     * 成功返回码
     */
    public static final int RESULT_SUCCESS = 10001;

    /**
     * 失败返回码
     */
    public static final int RESULT_FAILURE = 10002;

    /**
     * 公用请求码
     */
    public static final int REQ_CODE_COMMON = 1;

    /**
     * 页面返回回调方法
     */
    protected JSCallback navigatorJSCallback;

    /**
     * 设置 页面返回回调方法
     *
     * @param navigatorJSCallback
     */
    public void setNavigatorJSCallback(JSCallback navigatorJSCallback) {
        // The callback stays stored after it is invoked and is replaced only by the next call to
        // this setter.
        this.navigatorJSCallback = navigatorJSCallback;
    }

    /**
     * 获取 页面返回回调方法
     */
    public JSCallback getNavigatorJSCallback() {
        return navigatorJSCallback;
    }


    /**
     * 接收Activity返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, and results judged unsuccessful, are ignored, so the
        // callback is not invoked for them.
        if (requestCode == REQ_CODE_COMMON && isResultSuccess(resultCode)) {
            // A null Intent still counts as success, and the callback then receives null.
            String dataStr = data != null ? data.getStringExtra(KEY_RESULT_DATA) : null;
            if (navigatorJSCallback != null) {
                navigatorJSCallback.invoke(dataStr);
            }
        }
    }

    /**
     * 是否返回成功<br />
     * 重写该方法以自定义 Activity 返回结果
     *
     * @param resultCode
     * @return
     */
    protected boolean isResultSuccess(int resultCode) {
        // Both Android's RESULT_OK (-1) and the module's own 10001 are accepted.
        return Activity.RESULT_OK == resultCode || RESULT_SUCCESS == resultCode;
    }


}
