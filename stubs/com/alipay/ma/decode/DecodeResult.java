// Stand-in for the code decoder's result: the decoded text, the format found and the code type.
package com.alipay.ma.decode;

public class DecodeResult {
    public String strCode;
    public String format;
    public String resultMaType;
}
