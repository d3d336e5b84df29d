// Stand-in for the share framework's SMS share target (see BaseSharePlugin).
package com.alibaba.android.shareframework.plugin.common;

import com.alibaba.android.shareframework.plugin.BaseSharePlugin;

public abstract class SmsSharePlugin extends BaseSharePlugin {
}
