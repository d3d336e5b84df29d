package com.android.dingtalk.share.ddsharemodule.message;

/** Stand-in for the DingTalk share SDK's share result: error code (0 success, -2 cancelled) and text. */
public class BaseResp {
    public int mErrCode;
    public String mErrStr;
}
