/*
 * ARouter provider contract for config lookups. It covers a single key with a default, all entries
 * of a namespace as a map, and a custom string lookup by group and key.
 */
package com.milavan.wireless.hybridx.ecology.api.orange;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IOrangeService extends IProvider{

    /**
     * Query a config item value
     */
    String getConfig(String namespace, String key, String defValue);

    Map<String, String> getConfigs(String namespace);

    String getCustomConfig(String groupName, String key);

}
