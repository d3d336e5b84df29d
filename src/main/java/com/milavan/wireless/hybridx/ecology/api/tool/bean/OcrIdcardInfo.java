/*
 * Holds the identity card fields read by an OCR scan as plain public strings, any of which may be
 * null, and renders them all for logging through toString.
 */
package com.milavan.wireless.hybridx.ecology.api.tool.bean;

/**
 * OCR扫描返回的Idcard信息
 */
public class OcrIdcardInfo {
    /**
     * 身份证面
     */
    public String side;
    /**
     * 姓名
     */
    public String name;
    /**
     * 性别
     */
    public String gender;
    /**
     * 民族
     */
    public String ethnicity;
    /**
     * 生日
     */
    public String birthday;
    /**
     * 地址
     */
    public String address;
    /**
     * 身份证号码
     */
    public String idcard;
    /**
     * 签发机关
     */
    public String authority;
    /**
     * 有效期
     */
    public String expiry;

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as ''.
        return "OcrIdcardInfo{" +
            "side='" + side + '\'' +
            ", name='" + name + '\'' +
            ", gender='" + gender + '\'' +
            ", ethnicity='" + ethnicity + '\'' +
            ", birthday='" + birthday + '\'' +
            ", address='" + address + '\'' +
            ", idcard='" + idcard + '\'' +
            ", authority='" + authority + '\'' +
            ", expiry='" + expiry + '\'' +
            '}';
    }
}
