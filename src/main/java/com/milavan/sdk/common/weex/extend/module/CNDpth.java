/*
 * Weex module that turns the gray-environment flag in HeaderMaker's static fields on or off and
 * can also set the environment name. The change applies to the whole process and is logged each
 * time.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.HeaderMaker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CNDpth extends WXModule {

    /**
     * 打开dpth开关
     */
    @JSMethod
    public void open() {
        HeaderMaker.isGrayEnv = true;
        Log.d("CNDpth", "CNDpth open:" + HeaderMaker.isGrayEnv);
    }

    /**
     * 打开dpth开关 指定灰度环境
     */
    @JSMethod
    public void openWithEnv(String env) {
        HeaderMaker.isGrayEnv = true;
        HeaderMaker.grayEnv = env;
        Log.d("CNDpth", "CNDpth open:" + HeaderMaker.isGrayEnv);
    }

    /**
     * 关闭dpth开关
     */
    @JSMethod
    public void close() {
        // Only the flag is cleared; grayEnv keeps the last name set by openWithEnv.
        HeaderMaker.isGrayEnv = false;
        Log.d("CNDpth", "CNDpth close:" + HeaderMaker.isGrayEnv);
    }
}
