package com.milavan.wireless.adapter.share;

/**
 * The share targets; each value's string is the plugin key the share framework knows it by.
 */
public enum ShareType {
    Share2Copy("copy"),
    Share2DingTalk("dingtalk"),
    Share2QQ("qq"),
    Share2Qzone("qzone"),
    Share2SMS("sms"),
    Share2SinaWeibo("weibo"),
    Share2Weixin("weixin"),
    Share2WeixinTimeline("weixin_timeline");

    private final String value;

    ShareType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
