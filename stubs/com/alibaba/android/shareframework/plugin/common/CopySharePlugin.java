// Stand-in for the share framework's copy share target (see BaseSharePlugin).
package com.alibaba.android.shareframework.plugin.common;

import com.alibaba.android.shareframework.plugin.BaseSharePlugin;

public abstract class CopySharePlugin extends BaseSharePlugin {
}
