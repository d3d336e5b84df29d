// Stand-in for the remote-config SDK's listener of updates to a config group.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String group, Map<String, String> args);
}
