package com.milavan.sharesdk.shareframework.plugin;

import android.content.Context;

import com.milavan.sharesdk.shareframework.IQueryShareEntryService;
import com.milavan.sharesdk.shareframework.data.ShareInfo;

/**
 * One share target. getSharePluginInfo returns null when the target cannot be used on this device;
 * share returns whether the content was handed to the target.
 */
public interface ISharePlugin {
    SharePluginInfo getSharePluginInfo(IQueryShareEntryService service);

    boolean share(ShareInfo shareInfo, Context context, IShareCallback shareCallback);
}
