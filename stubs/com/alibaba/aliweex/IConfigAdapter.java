// Stand-in for the Weex host SDK's remote-config adapter interface (the app supplies it).
package com.alibaba.aliweex;

import java.util.Map;

public interface IConfigAdapter {
    Map<String, String> getConfigs(String group);

    String getConfig(String group, String key, String defaultValue);
}
