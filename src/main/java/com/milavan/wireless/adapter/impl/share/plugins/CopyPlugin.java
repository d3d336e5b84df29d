/*
 * Adapts the framework's copy-to-clipboard share plugin so that its menu entry takes its name and
 * icon from a ShareItem passed in at construction, tagged with the Share2Copy key.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.common.CopySharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class CopyPlugin extends CopySharePlugin {


    private static final ShareType PlugInKey = ShareType.Share2Copy;
    private ShareItem mNxtPluginInfo;

    public CopyPlugin(ShareItem nxtplugin){
        mNxtPluginInfo = nxtplugin;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService shareEntryService) {
        // Built once and kept in the inherited mPluginInfo, so later calls return the same object
        // and later changes to the ShareItem are not picked up; a null ShareItem throws here on
        // the first call.
        if (mPluginInfo == null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();
        }

        return mPluginInfo;
    }
}
