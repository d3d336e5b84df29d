package com.alipay.mobile.beehive.service;

import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Stand-in for the beehive speech-to-text service: it holds a listener per session uuid and a
 * timeout per session. The speech recognition server behind it is a host not in this build.
 */
public abstract class BeehiveTransformService extends ExternalService {
    public abstract SpeechToTextCallBack getSpeechToTextListener(String uuid);

    public abstract void unregisterSpeechToTextListener(String uuid);

    public abstract void checkSTTTimeout(long now, String uuid);
}
