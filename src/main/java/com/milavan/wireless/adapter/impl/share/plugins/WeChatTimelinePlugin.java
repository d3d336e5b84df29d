/*
 * Adapts the framework's WeChat timeline share plugin so that its menu entry name, icon and app ID
 * come from a ShareItem passed in at construction. The entry is tagged with the
 * Share2WeixinTimeline key.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wechat.WeChatTimelineSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class WeChatTimelinePlugin extends WeChatTimelineSharePlugin {
    private static final ShareType PlugInKey = ShareType.Share2WeixinTimeline;
    private ShareItem mNxtPluginInfo;

    public WeChatTimelinePlugin(ShareItem nxtplugin){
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
    public String getAppId() {
        // Read from the ShareItem on every call, so it reflects the ShareItem's current app ID.
        return mNxtPluginInfo.getAppId();
    }
}
