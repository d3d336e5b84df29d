/*
 * Adapts the framework's QQ share plugin so that its menu entry name, icon and app ID come from a
 * ShareItem passed in at construction. The entry is tagged with the Share2QQ key.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.qq.QQSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class QQPlugin extends QQSharePlugin {
    /**
     * This class's own cache; getSharePluginInfo fills and reads only this field.
     */
    private SharePluginInfo mPluginInfo;
    private static final ShareType PlugInKey = ShareType.Share2QQ;
    private ShareItem mNxtPluginInfo;

    public QQPlugin(ShareItem nxtplugin){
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
