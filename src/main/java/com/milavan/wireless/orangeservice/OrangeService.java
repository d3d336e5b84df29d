package com.milavan.wireless.orangeservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.orange.IOrangeService;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * The hybrid "orange" domain's provider (/hx_orange/orange): pages read the app's remote config
 * through OrangeConfig.
 */
public class OrangeService implements IOrangeService {
    @Override
    public void init(Context context) {}

    @Override
    public String getConfig(String namespace, String key, String defValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defValue);
    }

    @Override
    public Map<String, String> getConfigs(String namespace) {
        return OrangeConfig.getInstance().getConfigs(namespace);
    }

    @Override
    public String getCustomConfig(String groupName, String key) {
        return OrangeConfig.getInstance().getCustomConfig(groupName, key);
    }
}
