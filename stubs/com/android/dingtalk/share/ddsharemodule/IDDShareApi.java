package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/** Stand-in for the DingTalk share SDK's API. */
public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean sendReq(SendMessageToDD.Req req);

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
