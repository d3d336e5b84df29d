package com.milavan.sdk.user.upload;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * UA和PV上传
 */
public class InfoUploadResponse {
    /**
     * 调试信息
     */
    @JSONField(name = "message")
    public String message;
    /**
     * 页面是否有更新
     */
    @JSONField(name = "pv_ok")
    public boolean pv_ok;
    /**
     * 用户UA是否有更新
     */
    @JSONField(name = "ua_ok")
    public boolean ua_ok;
}
