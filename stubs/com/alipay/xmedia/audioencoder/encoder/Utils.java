package com.alipay.xmedia.audioencoder.encoder;

import com.alipay.xmedia.common.biz.log.Logger;

/**
 * Stand-in for the media SDK's encoder helpers: a logger tagged for the encoder module.
 */
public class Utils {
    public static Logger getLog(String tag) {
        return new Logger("AudioEncoder." + tag);
    }
}
