package org.solmera.plugin.example;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;

/**
 * IWXHttpAdapter 的示例实现，sendRequest 目前为空实现
 */
public class FooHttpAdapter implements IWXHttpAdapter {
    /**
     * 发起网络请求的入口，此处不做任何处理
     * @param request 封装了网络请求的基本参数：URL 参数 Header 和请求方法
     * @param listener 请求监听，需要在请求开始 Header更新 请求完成 等节点通过该回调传递给调用者
     */
    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {

    }
}
