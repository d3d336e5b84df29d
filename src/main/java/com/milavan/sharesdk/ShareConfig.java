/*
 * Holds share settings: the WeChat and Dingding app ids and an optional IShareLog for recording
 * share events. It has plain getters and setters, and each field stays null until it is set.
 */
package com.milavan.sharesdk;

public class ShareConfig {
    /*
    * 微信的appid
    * */
    private String mWeChatKeyId;

    /*
   * 钉钉的appid
   * */
    private String mDingdingKeyId;

    private IShareLog iShareLog;

    public String getWeChatKeyId() {
        return mWeChatKeyId;
    }

    public void setWeChatKeyId(String weChatKeyId) {
        this.mWeChatKeyId = weChatKeyId;
    }

    public IShareLog getShareLog() {
        return iShareLog;
    }

    public void setShareLog(IShareLog iShareLog) {
        this.iShareLog = iShareLog;
    }

    public String getDingdingKeyId() {
        return mDingdingKeyId;
    }

    public void setDingdingKeyId(String dingdingKeyId) {
        mDingdingKeyId = dingdingKeyId;
    }
}
