package com.milavan.wenger_apm.blm;

public class BLMDataModel {

    public String appName;//app 名(应用名)
    public String appVersion;//app 版本号
    public String chainCode;
    public String nodeCode;
    public String bizId;//业务id
    public String traceId;//全链路id
    public String nodeEventCode;
    public int nodeEventType;//事件状态：0 成功率、1 错误码
    public String digitalSpaceCode;//数字空间编码
    public String deviceId;//机器唯一码
    public String timeStamp;//打点事件：毫秒
    /**
     * Holds the start time while the node is open, then becomes the elapsed milliseconds once it
     * ends.
     */
    public long duration;// = endTime - startTime
    public String context;

}
