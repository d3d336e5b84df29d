// Stand-in for the share framework's WeChat share target (see BaseSharePlugin); the app id is the
// target's registration for this app.
package com.alibaba.android.shareframework.plugin.wechat;

import com.alibaba.android.shareframework.plugin.BaseSharePlugin;

public abstract class WeChatSharePlugin extends BaseSharePlugin {
    public abstract String getAppId();
}
