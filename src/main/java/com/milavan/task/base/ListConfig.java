/*
 * Reads and writes the switch between the old and new list, kept in the shared
 * Switcher.listVersion and saved as a JSON preference. loadConfig sets the version from the saved
 * preference and records which source decided it. open and close change the version at once and
 * save it under the local key.
 */
package com.milavan.task.base;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.util.Switcher;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;

public class ListConfig {
    public static final String KEY_NEW_LIST = "new_list";

    //0:old  1:new ;
    static final String KEY_OPEN = "list_open_new";
    static final String KEY_OPEN_REMOTE = "list_open_new_remote";

    public static boolean isNewList(){
        return Switcher.listVersion > 0;
    }

    public static void loadConfig(){
        JSONObject config = CNPrefer.getInstance().getUIPrefer(KEY_NEW_LIST);
        if (config == null)
            return;
        // A remote value of 0 wins over any local setting; for example {list_open_new_remote: 0,
        // list_open_new: 1} gives version 0.
        if (config.containsKey(KEY_OPEN_REMOTE) && config.getIntValue(KEY_OPEN_REMOTE) == 0) {
            Switcher.listVersion = 0;
            HunterTrack.getInstance().hitS("new_list_config", "remote_close", null);
            return;
        }

        // With no local key the new list is the default; {} gives 1, while {list_open_new: 0}
        // gives 0 and records "local_0".
        Switcher.listVersion = config.containsKey(KEY_OPEN) ? config.getInteger(KEY_OPEN) : 1;
        HunterTrack.getInstance().hit("new_list_config", "local_" + Switcher.listVersion, null, new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});
    }

    public static void open(){
        Switcher.listVersion = 1;
        updateSwitch(Switcher.listVersion, true);
    }

    public static void close(){
        Switcher.listVersion = 0;
        updateSwitch(Switcher.listVersion, true);
    }

    /**
     * Only saves the value; Switcher.listVersion is not changed here. The immediate flag picks the
     * local key, otherwise the remote key, and either one is read by the next loadConfig.
     */
    public static void updateSwitch(int open, boolean immediate){
        JSONObject config = CNPrefer.getInstance().getUIPrefer(KEY_NEW_LIST);
        if (config == null)
            config = new JSONObject();
        if (immediate)
            config.put(KEY_OPEN, open);
        else
            config.put(KEY_OPEN_REMOTE, open);
        CNPrefer.getInstance().setUIPrefer(KEY_NEW_LIST, config);
    }
}
