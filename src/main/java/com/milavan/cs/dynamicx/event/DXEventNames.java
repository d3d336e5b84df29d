/*
 * Holds the long identifiers used to register and match DinamicX template events. Seven are
 * computed once at class load by hashing an event name with DXHashUtil.hash, and two are fixed
 * literal values.
 */
package com.milavan.cs.dynamicx.event;

import com.taobao.android.dinamicx.template.utils.DXHashUtil;

public class DXEventNames {

    public static final long MALL_X_TAP = 4685006166320253995L;
    // hash("xTap")
    public static final long X_TAP = DXHashUtil.hash("xTap");
    //hash("CNOpenUrl")
    public static final long CN_OPEN_URL = DXHashUtil.hash("CNOpenUrl");
    //hash("CNCloseHomeNotice")
    public static final long CN_CLOSE_HOME_NOTICE = DXHashUtil.hash("CNCloseHomeNotice");
    public static final long CN_CUBEX_OPEN_URL = DXHashUtil.hash("CNCubeXOpenUrl");
    public static final long CN_CUBEX_POP = DXHashUtil.hash("CNCubeXPop");
    /**
     * The hashed text is CNTaskGetReward, not the field's spelling, so a template must send
     * exactly that name for the ids to match.
     */
    public static final long CN_CUBEX_TASK_GET_REWAED = DXHashUtil.hash("CNTaskGetReward");
    public static final long CN_CUBEX_GET_SINGLE_REWAED = DXHashUtil.hash("CNTaskGetSingleReward");
    public static final long CN_CONTAINER_SWITCH = DXHashUtil.hash("CNContainerSwitch");
    public static final long CN_MALL_OPEN_URL = 7854587424772329193L;
}
