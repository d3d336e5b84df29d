/*
 * String constants matched against a model's handle name: ROUTER values send an entry into the URL
 * map, while CONFIG values name groups read from the per-handle config map. These include the four
 * batch router groups that are merged into the batch project list.
 */
package com.milavan.sdk.config.center;

public class HandleNameType {

    private HandleNameType(){}

    public static final class ROUTER{
        /**
         * h5协议跳转
         */
        public static final String NEBULA = "cp://h5";

        /**
         * weex协议跳转
         */
        public static final String WEEX = "cp://weex";

        public static final String WEEX2 = "cp://weex2";

        public static final String LEGOX = "legox://node";

        public static final String WINDVANE = "cp://windvane";

        public static final String DWD = "cp://dwd";
    }

    /**
     * None of these appear in the router switch, so entries with these names are filed as grouped
     * config.
     */
    public static final class CONFIG{
        /**
         * 配置中心
         */
        public static final String CONFIG_CENTER = "config-center";

        public static final String CONFIG_BATCH_ROUTER = "cn_batch_router";

        public static final String CONFIG_BATCH_ROUTER_WEEX2 = "cn_batch_router_weex2";

        public static final String CONFIG_BATCH_ROUTER_DWD = "cn_batch_router_dwd";

        public static final String CONFIG_BATCH_ROUTER_WINDVANE = "cn_batch_router_windvane";

        /**
         * PopLayer 弹窗
         */
        public static final String CONFIG_POP_LAYER = "config_pop_layer";

        /**
         * 更新弹窗
         */
        public static final String CONFIG_DIALOG = "config_dialog";
    }
}
