package com.milavan.wireless.hybridx.ecology.api.tool.bean;

/**
 * 剪贴板相关接口参数
 */
public class ClipboardParams {

    /**
     * 要写到剪贴板的内容
     */
    public String content;
}
