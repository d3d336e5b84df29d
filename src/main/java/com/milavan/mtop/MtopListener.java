package com.milavan.mtop;

import java.util.List;
import java.util.Map;

/**
 * @Description Mtop成功或者失败的回调
 */
public interface MtopListener<T extends MtopResponse> {

    /**
     * 请求失败
     *
     * @param code    错误码
     * @param message 错误信息
     * @param headers 返回头信息
     */
    void onFail(String code, String message, Map<String, List<String>> headers);

    /**
     * 请求成功
     *
     * @param response 请求结果
     * @param headers  返回头信息
     */
    void onSuccess(T response, Map<String, List<String>> headers);
}
