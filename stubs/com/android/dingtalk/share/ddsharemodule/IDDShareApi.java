package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/** Stand-in for the DingTalk share SDK's API. */
public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean sendReq(SendMessageToDD.Req req);
}
