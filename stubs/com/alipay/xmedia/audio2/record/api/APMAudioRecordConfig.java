package com.alipay.xmedia.audio2.record.api;

/** Stand-in for the media SDK's audio record settings: the size of one encoded frame handed out. */
public class APMAudioRecordConfig {
    public int frameSize;
}
