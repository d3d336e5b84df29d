// Stand-in for the share framework's Qzone share target (see BaseSharePlugin).
package com.alibaba.android.shareframework.plugin.common;

import com.alibaba.android.shareframework.plugin.BaseSharePlugin;

public abstract class QzoneSharePlugin extends BaseSharePlugin {
    public static final String QZONE_PACKAGENAME = "com.qzone";
}
