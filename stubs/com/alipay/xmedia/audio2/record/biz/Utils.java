package com.alipay.xmedia.audio2.record.biz;

import com.alipay.xmedia.common.biz.log.Logger;

/** Stand-in for the media SDK's record helpers: a logger tagged for the record module. */
public class Utils {
    public static Logger getLog(String tag) {
        return new Logger("AudioRecord." + tag);
    }
}
