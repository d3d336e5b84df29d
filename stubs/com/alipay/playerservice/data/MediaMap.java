package com.alipay.playerservice.data;

/** Stand-in for the player SDK's media capability table (the media player SDK is not in the tree): no Dolby decoder. */
public class MediaMap {
    public static String getDolbyType() {
        return "0";
    }
}
