/*
 * Deprecated Weex module whose encodeQRCode replies at once through the callback with a success
 * response carrying a fixed path string.
 */
package com.milavan.one.hybrid.common.module;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 二维码相关.
 */
@Deprecated
public class CNCBarCode extends WXModule {

    /**
     * @param filePath: 生成二维码图片的路径
     * @param callback: 生成图片的位置
     */
    @JSMethod
    public void encodeQRCode(String filePath, JSCallback callback) {
        // The response is invoked synchronously, so the callback runs before the method returns.
        HybridResponse<String> response = new HybridResponse<>(true);
        response.data = "/a/a.jpg";
        callback.invoke(response);
    }

}
