package com.milavan.bgx.mtop;

/**
 *
 * @desc 网络请求结果处理
 * @param <T> 响应结果数据类型
 */
public interface ICNNetWorkResultListener<T> {

    /**
     *
     * @param out 自定义的成功输出结果
     */
    void onSuccess(T out);

    /**
     *
     * @param errorCode 失败代码
     * @param errorMessage 失败信息
     * @param errorBody
     */
    void onFail(String errorCode, String errorMessage, String errorBody);
}
