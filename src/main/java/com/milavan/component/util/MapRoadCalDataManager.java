/*
 * Holds static lookups from an order number to its index in a planned route: one map for the whole
 * plan and one each for pickup and delivery orders. Lookups return -1 whenever
 * Switcher.mapViewClose is on, the order number is empty or no entry exists. clear empties all
 * three maps.
 */
package com.milavan.component.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 路径规划参数缓存管理代理类
 *
 */
public class MapRoadCalDataManager {

    /**
     * 全局规划参数缓存
     */
    public static Map<String, Integer> FULL_MAP = new HashMap<>();

    /**
     * 揽件路径规划参数缓存
     */
    public static Map<String, Integer> LAN_MAP = new HashMap<>();
    /**
     * 派件路径规划参数缓存
     */
    public static Map<String, Integer> PAI_MAP = new HashMap<>();


    public static void clear() {
        FULL_MAP.clear();
        LAN_MAP.clear();
        PAI_MAP.clear();
    }


    public static int findPathPlanIndex(String orderNo) {
        if(Switcher.mapViewClose){
            return -1;
        }
        int pathPlanIndex = -1;
        if (TextUtils.isEmpty(orderNo)) {
            return pathPlanIndex;
        }

        Integer ind2 = FULL_MAP.get(orderNo);
        if (null == ind2) {
            return pathPlanIndex;
        }

        pathPlanIndex = ind2.intValue();

        return pathPlanIndex;
    }

    public static int findPathPlanCurIndex(String orderNo, int orderType) {
        if(Switcher.mapViewClose){
            return -1;
        }
        int pathPlanCurIndex = -1;
        if (TextUtils.isEmpty(orderNo)) {
            return pathPlanCurIndex;
        }
        // orderType 1 reads LAN_MAP and 2 reads PAI_MAP. Any other type keeps the -1 start value,
        // which is then returned.
        Integer ind2 = -1;
        if(orderType == 1){
            ind2 = LAN_MAP.get(orderNo);
        }else if(orderType == 2){
            ind2 = PAI_MAP.get(orderNo);
        }

        if (null == ind2) {
            return pathPlanCurIndex;
        }

        pathPlanCurIndex = ind2.intValue();
        return pathPlanCurIndex;
    }


}
