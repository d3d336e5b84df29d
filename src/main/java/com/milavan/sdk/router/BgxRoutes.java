/*
 * Route table for the shell app. After binding the caller's map through super.registerRoutes, it
 * registers fixed route names, such as the home page, the order map and the home tabs, to fixed
 * page URLs without a container.
 */
package com.milavan.sdk.router;

import java.util.HashMap;

public class BgxRoutes extends BaseRouter {

    /**
     * 首页Router
     */
    public static final String ROUTER_WB_HOME = "wb_home";
    /**
     * 选择cp
     */
    public static final String ROUTER_WB_CHOOSE_CP ="choose-cp-account";
    /*
     * 订单map页面
     */
    public static final String ROUTER_WB_ORDER_MAP = "order_map";

    public static final String VERSION = "5.7.12262010";

    /**
     * 注册 URL Router
     */
    @Override
    public void registerRoutes(HashMap<String, RouterModel> hashMap) {
        // Must come first: it swaps in the caller's map, and the addPage calls below write into
        // that map.
        super.registerRoutes(hashMap);
        //壳APP首页
        addPage(ROUTER_WB_HOME, "wb://home");
        //订单地图
        addPage(ROUTER_WB_ORDER_MAP, "wb://order_map");
        addPage("home_tab_curisor_task", "wb://home/tab_curisor_task");
        addPage("home_tab_my", "wb://home/tab_my");
        addPage("home_sto_entry", "wb://home/sto/entry");
        addPage("home_tab_message", "wb://home/tab_message");
        addPage("home_tab_work_bench_home", "wb://home/tab_work_bench_home");
    }
}
