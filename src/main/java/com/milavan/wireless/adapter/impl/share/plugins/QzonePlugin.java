/*
 * Adapts the framework's Qzone share plugin. Its entry is offered only when an activity for the
 * QZONE_PACKAGENAME package resolves. The name and icon come from the ShareItem and the entry is
 * tagged Share2Qzone. The resolved package and activity names are stored in inherited fields for
 * later use by the share step.
 */
package com.milavan.wireless.adapter.impl.share.plugins;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.common.QzoneSharePlugin;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;

public class QzonePlugin extends QzoneSharePlugin {
    private SharePluginInfo mPluginInfo;

    private static final ShareType PlugInKey = ShareType.Share2Qzone;
    private ShareItem mNxtPluginInfo;

    public QzonePlugin(Context context, ShareItem nxtplugin){
        // Keeps the application context rather than the caller's, so the plugin does not hold on
        // to a short-lived context; context must not be null.
        mContext = context.getApplicationContext();
        mNxtPluginInfo = nxtplugin;
    }
    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService shareEntryService) {

        // The lookup runs on every call, even after caching, so the entry disappears (null)
        // whenever the target can no longer be resolved.
        ResolveInfo temp = getShareResolveInfo(shareEntryService, QZONE_PACKAGENAME);
        if (temp == null){
            return null;
        }
        // Only the first successful lookup sets the package, activity and info; later lookups that
        // resolve differently do not update them.
        if (mPluginInfo == null){
            //包名和页面名字可以缓存
            mPackageName = temp.activityInfo.packageName;
            mActivityName = temp.activityInfo.name;
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = mNxtPluginInfo.getAvailabeResourceId();
        }

        return mPluginInfo;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
