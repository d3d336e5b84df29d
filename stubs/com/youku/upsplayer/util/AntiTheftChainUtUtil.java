package com.youku.upsplayer.util;

import com.alipay.player.util.Logger;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.UtAntiTheaftBean;

/** Stand-in for the video-info client's anti-theft log upload (log upload is a host): the player log. */
public class AntiTheftChainUtUtil {
    public static void utlog(AntiTheftChainClientType clientType, AntiTheftChainUtLogType type, UtAntiTheaftBean bean) {
        Logger.d("AntiTheftChain", clientType + " " + type + (bean == null ? "" : " ccode=" + bean.ccode));
    }
}
