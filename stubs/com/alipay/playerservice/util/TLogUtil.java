package com.alipay.playerservice.util;

import com.alipay.player.util.Logger;

/** Stand-in for the player SDK's trace log (the media player SDK is not in the tree): the player log. */
public class TLogUtil {
    public static void log(String msg) {
        Logger.d("TLog", msg);
    }
}
