/*
 * Record of one decode attempt: decoder label, success flag, decoded text and elapsed
 * milliseconds.
 */
package com.milavan.wireless.sdk.scan.alipayscan.testcase;

public class TestResult {

    public String decoderType;
    public boolean success;
    public String data;
    public long timeCost;
}
