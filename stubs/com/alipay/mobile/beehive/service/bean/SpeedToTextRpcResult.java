package com.alipay.mobile.beehive.service.bean;

/** Stand-in for the beehive speech-to-text result: status, recognised text, and whether it is the last part. */
public class SpeedToTextRpcResult {
    public boolean success;
    public int resultCode;
    public String result;
    public String timestamp;
    public boolean isFinished;
}
