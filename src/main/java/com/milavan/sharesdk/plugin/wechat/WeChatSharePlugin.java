package com.milavan.sharesdk.plugin.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.milavan.sharesdk.R;
import com.milavan.sharesdk.shareframework.IQueryShareEntryService;
import com.milavan.sharesdk.shareframework.data.ShareInfo;
import com.milavan.sharesdk.shareframework.plugin.IShareCallback;
import com.milavan.sharesdk.shareframework.plugin.ISharePlugin;
import com.milavan.sharesdk.shareframework.plugin.SharePluginInfo;

import java.util.List;

/**
 * Shares text and links to a WeChat chat. WeChat is a separate app: the content goes to it with
 * an ACTION_SEND intent; the plugin is left out of the menu when WeChat is not installed.
 */
public class WeChatSharePlugin implements ISharePlugin {
    public static final String PLUGIN_KEY = "wechat_plugin";
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    protected final String mAppId;
    private SharePluginInfo mPluginInfo;

    public WeChatSharePlugin(String appId) {
        mAppId = appId;
    }

    protected String pluginKey() {
        return PLUGIN_KEY;
    }

    protected String pluginName() {
        return "微信";
    }

    protected int pluginIcon() {
        return R.drawable.share_wechat;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService service) {
        if (service != null && !installed(service.queryShareEntries())) {
            return null;
        }
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = pluginKey();
            mPluginInfo.mName = pluginName();
            mPluginInfo.mIconResource = pluginIcon();
        }
        return mPluginInfo;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback shareCallback) {
        if (shareInfo == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{shareInfo.mTitle, shareInfo.mContent, shareInfo.mUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    private static boolean installed(List<ResolveInfo> entries) {
        if (entries != null) {
            for (ResolveInfo info : entries) {
                if (info.activityInfo != null && WECHAT_PACKAGE.equals(info.activityInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
