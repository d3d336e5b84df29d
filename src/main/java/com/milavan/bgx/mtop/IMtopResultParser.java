package com.milavan.bgx.mtop;

/**
 * Mtop请求结果解析处理器
 */
public interface IMtopResultParser {

    /**
     * 结果处理
     * @param cnMtopResponse 解析后的数据
     */
    void onMtopResponse(CNMtopResult cnMtopResponse);
}
