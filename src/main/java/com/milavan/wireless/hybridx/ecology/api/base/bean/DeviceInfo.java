/*
 * Plain mutable holder describing the device: brand, model, OS platform and version, locale, id
 * and type. OsPlatform and DeviceType group the string constants for osPlatform and deviceType.
 */
package com.milavan.wireless.hybridx.ecology.api.base.bean;

public class DeviceInfo {

    public @interface OsPlatform {
        String ANDROID = "android";
        String IOS = "ios";
    }

    public @interface DeviceType {
        String PHONE = "phone";
        String PDA = "pda";
    }

    public String deviceBrand;
    public String deviceModel;
    public String osPlatform;
    public String osVersionCode;
    public String osVersionName;
    public String localeCountry;
    public String localeLanguage;
    public String deviceId; // 设备ID
    public String deviceType; // 设备类型
    /**
     * These two keep their defaults of false and 0 unless a caller sets them.
     */
    public boolean isIphoneX = false; // 是否iPhoneX
    public int statusBarHeight = 0; // 状态栏高度

}
