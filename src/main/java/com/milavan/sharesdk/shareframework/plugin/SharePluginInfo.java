package com.milavan.sharesdk.shareframework.plugin;

/**
 * A share target as the share menu shows it: key, name and icon.
 */
public class SharePluginInfo {
    public String mPluginKey;
    public String mName;
    public int mIconResource;
}
