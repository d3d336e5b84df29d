// Stand-in for the share framework's SharePluginInfo: how a share target shows in the share menu.
package com.alibaba.android.shareframework.plugin;

public class SharePluginInfo {
    public String mPluginKey;
    public String mName;
    public int mIconResource;
}
