/*
 * Keeps app-wide feature switches as public static fields that other code reads directly, with
 * their defaults set here. Two refresh methods override some of them from config-center entries
 * whose page_url field carries a JSON object. refreshNativeSwitch updates NEWPAI_LIST and
 * refreshMapSwitch updates mapViewClose. Values stay at their defaults until a refresh runs, and a
 * key absent from the JSON leaves its field unchanged.
 */
package com.milavan.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

public class Switcher {

    /**
     * 新旧样式，从0开始
     */
    public static int cardVersion = 0;

    /**
     * 列表样式，0：老样式。 1：统一样式
     */
    public static int listVersion = 1;

    /**
     * 是否基于分组方案List
     */
    public static boolean BUILD_SORTING = true;

    /**
     * 是否同时揽件
     */
    public static boolean BGX = false;

    /**
     * 揽件之后可以马上看到派件详情 以及派件详情可以结单处理
     */
    public static boolean SUPPORT_OFFLINE_DETAIL_OPT = true;

    /**
     * 详情样式 全新。 0：老样式 1：全新样式
     */
    public static int detaiVersion = 1;

    /**
     * 清单点聚集，是否可以一直滑动（即loop循环滑动）
     */
    public static boolean offlineLoop = true;

    /*
     *配置语音播报，0 不透传短信，1文案走服务端，2走车尚
     */
    public static int speechVersion = 0;

    /**
     * 是否启用剪切板指令功能
     */
    public static boolean clipboardCmdEnable = true;

    /**
     * 智能电话，是否一直展示 、用于测试
     */
    public static boolean  PHONE_ALWAYS_SHOW = false;

    /**
     * 揽件列表，揽件状态，永远展示
     */
    public static boolean  STATUS_ALWAYS_SHOW = false;

    /**
     * refreshNativeSwitch overrides this from the new_pai_list_enable key.
     */
    public static boolean NEWPAI_LIST = true;

    /**
     * 置顶标签列表，不进行排序
     */
    public static boolean SETTOP_NO_SORT = false;

    /**
     * 置顶标签列表，升序排序（不选则表示降序）
     */
    public static boolean setTopsTimeAsc    = true;

    /**
     * 扫码面单详情入口
     */
    public static boolean scanSignEntryEnable = true;

    /**
     * 地图暂停试点
     */
    public static boolean mapViewClose = false;

    /**
     * H5和 preference 地图相关开关
     */
    public static boolean supportMap = true;


    public static void refreshNativeSwitch(Context context){
        ConfigModel tmp = ConfigCenter.getConfigByHandleNameAndKey(context,"config-center","native-switch-config");
        // Missing config or an empty page_url keeps the current value. There is no try block here,
        // so malformed JSON propagates to the caller.
        if(tmp  != null && !TextUtils.isEmpty(tmp.getPage_url())){
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(tmp.getPage_url());
            if(jsonObject == null){
                return;
            }
            if(jsonObject.containsKey("new_pai_list_enable")){
                NEWPAI_LIST = jsonObject.getBoolean("new_pai_list_enable");
            }
        }
    }


    public static void refreshMapSwitch() {
        try {
            // Environments other than ONLINE read the _PRE key, so each environment has its own
            // switch.
            String configKey = "DWD_APP_MAP_SWITCH";
            if(MilavanConfig.getInstance().getEnv() != MilavanEnv.ONLINE){
                configKey = "DWD_APP_MAP_SWITCH_PRE";
            }
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(MilavanConfig.getInstance().getApplication(),"MAP_SWITCH",configKey);
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                JSONObject jsonObject = JSON.parseObject(configModel.getPage_url());
                if (jsonObject == null) {
                    return;
                }
                if (jsonObject.containsKey("close")) {
                    // Only close equal to 1 turns the map off, and any other value turns it back
                    // on. While it is off, MapRoadCalDataManager answers every lookup with -1.
                    mapViewClose = 1 == jsonObject.getIntValue("close");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
