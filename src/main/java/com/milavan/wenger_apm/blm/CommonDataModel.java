package com.milavan.wenger_apm.blm;

/**
 * A custom measurement reported through XoneAPM.reportEvent: key, value and free context text,
 * plus the device and app facts filled in when it is reported.
 */
public class CommonDataModel {
    public String measureKey;
    public long value;
    public String context;
    public String appName;
    public String appVersion;
    public String digitalSpaceCode;
    public String deviceId;
    public String timeStamp;

    public CommonDataModel(String measureKey, long value, String context) {
        this.measureKey = measureKey;
        this.value = value;
        this.context = context;
    }
}
