// Stand-in for the share framework's QQ share target (see BaseSharePlugin); the app id is the
// target's registration for this app.
package com.alibaba.android.shareframework.plugin.qq;

import com.alibaba.android.shareframework.plugin.BaseSharePlugin;

public abstract class QQSharePlugin extends BaseSharePlugin {
    public abstract String getAppId();
}
