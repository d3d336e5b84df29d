package com.android.dingtalk.share.ddsharemodule.message;

/** Stand-in for the DingTalk share SDK's text content. */
public class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;
}
