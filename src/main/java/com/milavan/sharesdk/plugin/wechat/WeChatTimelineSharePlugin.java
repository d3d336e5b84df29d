package com.milavan.sharesdk.plugin.wechat;

import com.milavan.sharesdk.R;

/**
 * Shares to WeChat Moments; it hands the content to WeChat the same way as the chat plugin.
 */
public class WeChatTimelineSharePlugin extends WeChatSharePlugin {
    public static final String PLUGIN_KEY = "wechat_timeline_plugin";

    public WeChatTimelineSharePlugin(String appId) {
        super(appId);
    }

    @Override
    protected String pluginKey() {
        return PLUGIN_KEY;
    }

    @Override
    protected String pluginName() {
        return "朋友圈";
    }

    @Override
    protected int pluginIcon() {
        return R.drawable.share_timeline;
    }
}
