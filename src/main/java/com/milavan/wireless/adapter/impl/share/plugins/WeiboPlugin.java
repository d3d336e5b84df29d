/*
 * Adapts the framework's Weibo share plugin. Its menu entry's name and icon come from a ShareItem,
 * tagged Share2SinaWeibo. It also supplies the Weibo OAuth settings: the app key from the
 * ShareItem, plus a fixed redirect address and a fixed permission scope.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.weibo.WeiboSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class WeiboPlugin extends WeiboSharePlugin {
    private static final ShareType PlugInKey = ShareType.Share2SinaWeibo;
    private ShareItem mNxtPluginInfo;

    public WeiboPlugin(ShareItem nxtplugin){
        mNxtPluginInfo = nxtplugin;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService shareEntryService) {
        // Built once and kept in the inherited mPluginInfo, so later calls return the same object
        // even if the ShareItem changes.
        if (mPluginInfo == null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();
        }

        return mPluginInfo;
    }

    @Override
    public String getAppKey() {
        // The ShareItem's app ID is used as the Weibo app key.
        return mNxtPluginInfo.getAppId();
    }

    @Override
    public String getRedirectUrl() {
        // Fixed OAuth2 redirect address, independent of the ShareItem.
        return  "https://api.weibo.com/oauth2/default.html";
    }

    @Override
    public String getScope() {
        // Fixed comma-separated list of requested permission scopes, sent as one string.
        return  "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    }
}
