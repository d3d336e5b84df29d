// Stand-in for the share framework's plugin base: one share target (chat, social, SMS or copy). The
// targets are other apps, so a plugin here only describes itself for the share menu.
package com.alibaba.android.shareframework.plugin;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.alibaba.android.shareframework.IQueryShareEntryService;

import java.util.List;

public abstract class BaseSharePlugin {
    protected SharePluginInfo mPluginInfo;
    protected Context mContext;
    protected String mPackageName;
    protected String mActivityName;

    public abstract SharePluginInfo getSharePluginInfo(IQueryShareEntryService shareEntryService);

    public Context getContext() {
        return mContext;
    }

    /** The share entry of the app with this package name, or null when it is not installed. */
    protected ResolveInfo getShareResolveInfo(IQueryShareEntryService shareEntryService, String packageName) {
        List<ResolveInfo> entries = shareEntryService == null ? null : shareEntryService.queryShareEntries();
        if (entries != null) {
            for (ResolveInfo info : entries) {
                if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
