package com.android.dingtalk.share.ddsharemodule.message;

/** Stand-in for the DingTalk share SDK's send request. */
public class SendMessageToDD {

    public static class Req {
        public DDMediaMessage mMediaMessage;
    }
}
