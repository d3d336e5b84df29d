package com.alipay.xmedia.audioencoder.api;

/**
 * Stand-in for the media SDK's encode result: the written file and its duration in ms.
 */
public class EncodeResult {
    public String path;
    public long duration;

    @Override
    public String toString() {
        return "EncodeResult{path=" + path + ", duration=" + duration + '}';
    }
}
