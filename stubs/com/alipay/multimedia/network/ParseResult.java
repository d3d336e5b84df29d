package com.alipay.multimedia.network;

/** Stand-in for the media cache proxy's parse answer: 0 on success, else a failure code, with the text and value found. */
public class ParseResult {
    public int resultCode = -1;
    public String resultMsg;
    public String content;
    public int value;
}
