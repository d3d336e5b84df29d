package com.taobao.android.weex_framework.adapter;

import java.util.Map;

/**
 * <p>
 * 因为debugMode 的时候，http 请求会返回一个 localResourceUrl， 这个时候，底层 http module 内部就不能有业务逻辑。
 * 所以在 sdk 内部 debug 特殊处理 localResourceUrl 的 url，下面有详细逻辑
 */
public interface IWMDebugAdapter {

    /**
     * 避免在 sdk 内加业务逻辑，比如在 http 请求中拦截一些特殊 url 的请求。
     * 所以通过此 adapter 抽象这些逻辑
     *
     * @param rawUrl   原始 url
     * @param params   http 请求参数
     * @param listener 监听器
     * @return 是否拦截
     */
    boolean setCustomRequest(String rawUrl,
                             Map<String, String> params,
                             IMUSHttpAdapter.HttpRequestListener listener);
}
