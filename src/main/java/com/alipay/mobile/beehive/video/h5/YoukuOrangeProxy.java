package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.player.util.OrangeConfigProxy;

/**
 * Answers the player SDK's remote-config reads from the app's config, by key.
 */
public class YoukuOrangeProxy implements OrangeConfigProxy.OrangeConfigProxyGetter {
    @Override
    public String getConfig(String group, String key, String defaultValue) {
        return ConfigUtils.getConfigValue(key, defaultValue);
    }
}
