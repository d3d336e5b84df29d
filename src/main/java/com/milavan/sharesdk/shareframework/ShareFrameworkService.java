package com.milavan.sharesdk.shareframework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.milavan.sharesdk.shareframework.data.ShareInfo;
import com.milavan.sharesdk.shareframework.plugin.IShareCallback;
import com.milavan.sharesdk.shareframework.plugin.ISharePlugin;
import com.milavan.sharesdk.shareframework.plugin.SharePluginInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the registered share plugins by key, lists the ones usable on this device and hands a
 * share to the plugin with a given key.
 */
public class ShareFrameworkService {

    private final Map<String, ISharePlugin> mPlugins = new LinkedHashMap<>();
    private final List<SharePluginInfo> mPluginInfos = new ArrayList<>();

    public synchronized void registerSharePlugin(ISharePlugin plugin) {
        SharePluginInfo info = plugin.getSharePluginInfo(null);
        if (info != null && info.mPluginKey != null) {
            mPlugins.put(info.mPluginKey, plugin);
        }
    }

    public synchronized void unRegisterSharePlugin(String pluginKey) {
        mPlugins.remove(pluginKey);
    }

    /** Rebuilds the plugin list, in registration order, from the plugins usable on this device. */
    public synchronized void updatePluginInfos(final Context context) {
        IQueryShareEntryService entries = new IQueryShareEntryService() {
            @Override
            public List<ResolveInfo> queryShareEntries() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                return context.getPackageManager().queryIntentActivities(intent, 0);
            }
        };
        mPluginInfos.clear();
        for (ISharePlugin plugin : mPlugins.values()) {
            SharePluginInfo info = plugin.getSharePluginInfo(entries);
            if (info != null) {
                mPluginInfos.add(info);
            }
        }
    }

    public synchronized List<SharePluginInfo> getPluginInfos() {
        return new ArrayList<>(mPluginInfos);
    }

    /** False when no plugin has the key or the plugin could not share. */
    public boolean share(String pluginKey, ShareInfo shareInfo, Context context, IShareCallback callback) {
        ISharePlugin plugin;
        synchronized (this) {
            plugin = mPlugins.get(pluginKey);
        }
        if (callback != null) {
            callback.onSharePrepare();
        }
        boolean ok = plugin != null && plugin.share(shareInfo, context, callback);
        if (callback != null) {
            if (ok) {
                callback.onShareSuccess();
            } else {
                callback.onShareFail();
            }
            callback.onShareFinish();
        }
        return ok;
    }
}
