// Stand-in for the native video player SDK's log tags (only the player tag is used).
package com.alipay.uplayer;

public final class LogTag {
    public static final String TAG_PLAYER = "uplayer";

    private LogTag() {
    }
}
