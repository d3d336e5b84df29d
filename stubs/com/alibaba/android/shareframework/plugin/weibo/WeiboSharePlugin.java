// Stand-in for the share framework's Weibo share target (see BaseSharePlugin); app key, redirect url
// and scope are the app's Weibo registration.
package com.alibaba.android.shareframework.plugin.weibo;

import com.alibaba.android.shareframework.plugin.BaseSharePlugin;

public abstract class WeiboSharePlugin extends BaseSharePlugin {
    public abstract String getAppKey();

    public abstract String getRedirectUrl();

    public abstract String getScope();
}
