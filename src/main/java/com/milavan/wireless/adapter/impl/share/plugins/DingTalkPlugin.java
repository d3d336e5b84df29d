/*
 * Adapts the framework's DingTalk share plugin so that its menu entry name, icon and app ID come
 * from a ShareItem passed in at construction. The entry is tagged with the Share2DingTalk key.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import milavan.share_dingtalk_plugin.DingTalkSharePlugin;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class DingTalkPlugin extends DingTalkSharePlugin {
    /**
     * This class's own cache; getSharePluginInfo fills and reads only this field.
     */
    private SharePluginInfo mPluginInfo;
    public static final ShareType PlugInKey = ShareType.Share2DingTalk;
    private ShareItem mNxtPluginInfo;

    public DingTalkPlugin(ShareItem nxtplugin){
        mNxtPluginInfo = nxtplugin;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService shareEntryService) {
        // Filled on the first call only, so later calls return the same info even if the ShareItem
        // changes.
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
        // Read from the ShareItem on every call, not cached.
        return mNxtPluginInfo.getAppId();
    }
}
