package com.milavan.cabinet.remote.network;

import java.util.Map;

/**
 * Description:OCR识别结果的封装model
 */
public class RecognizeResult {

    /**
     * 识别结果元数据信息
     */
    public Map<String, Object> extFeature;

    /**
     * 加密手机号
     */
    public String realConsumerPhoneEncrypt;

    /**
     * 快递公司识别算法识别出来的cpCode 可能为空
     */
    public String cpCode;

    /**
     * 快递公司识别算法识别出来的cpRecSource 可能为空
     */
    public String cpRecSource;

    /**
     * 手机号识别算法识别出来的mobileRecSource 可能为空
     */
    public String mobileRecSource;

    /**
     * 快递公司对象Id
     */
    public String cpId;

    /**
     * 快递公司名称
     */
    public String cpName;

    /**
     * 手机号
     */
    public String consumerPhone;

    /**
     * 姓名
     */
    public String consumerName;

}
