// Stand-in for the scan engine's single recognition result: the decoded text and its code type.
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public String text;
    public MaScanType type;
    public String charset;
}
