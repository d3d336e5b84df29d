package com.alibaba.idst.nls.internal.protocol;

/**
 * Stand-in for the speech-synthesis SDK's request: app key, credentials and voice settings.
 */
public class NlsRequest {
    private final NlsRequestProto proto;
    private String appKey;
    private String accessKey;
    private String accessSecret;
    private boolean tts;
    private String ttsEncodeType;
    private int ttsVolume;
    private int ttsSpeechRate;
    private int ttsPitchRate;

    public NlsRequest(NlsRequestProto proto) {
        this.proto = proto;
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void initTts() {
        tts = true;
    }

    public void authorize(String key, String secret) {
        this.accessKey = key;
        this.accessSecret = secret;
    }

    public void setTtsEncodeType(String type) {
        this.ttsEncodeType = type;
    }

    public void setTtsVolume(int volume) {
        this.ttsVolume = volume;
    }

    public void setTtsSpeechRate(int rate) {
        this.ttsSpeechRate = rate;
    }

    public void setTtsPitchRate(int rate) {
        this.ttsPitchRate = rate;
    }
}
