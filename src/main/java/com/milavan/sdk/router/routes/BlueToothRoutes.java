/*
 * Holds route-name constants and the versions for a CommonRouterBuilder. registerRoutes registers
 * no pages in this class, and getBuider creates the builder from versionOnline and
 * URLMaps.dailyVersion.
 */
package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.CommonRouterBuilder;

import java.util.Map;

public class BlueToothRoutes extends BaseRouterRegister<CommonRouterBuilder> {

    public static final String PERSONAL_CENTER = "personal_center";

    public static final String TAKING_PRINT_MAILNO = "taking_print_mailno";
    public static final String TAKING_PREVIEW_WAYBILL = "taking_preview_waybill";
    public static final String TAKING_BILL_EDIT_INSURE = "taking_bill_edit_insure";
    public static final String TAKING_BILL_EDIT_WEIGHT = "taking_bill_edit_weight";
    public static final String TAKING_SELECT_CP = "taking_select_cp";
    public static final String TAKING_SEND_MAILNO = "taking_send_mailno";
    public static final String TAKING_SELECT_PRINTER = "taking_select_printer";
    public static final String TAKING_PROFILE_SETTINGS_H5 = "taking_profile_settings";

    public static final String SOP_ORDER_LIST = "order-sop-list";
    public static final String SOP_ORDER_DETAIL = "order-sop-detail";
    public static final String VOICE_INPUT = "voice_input";


    /**
     * Fixed version string for the online position. The daily value comes from URLMaps, so
     * changing it there changes this class too.
     */
    public static final String versionOnline = "2.2.10";
    public static final String versionDaily = URLMaps.dailyVersion;

    public BlueToothRoutes(Map<String, Target> moduleSchmeMap) {
        super(moduleSchmeMap);
    }

    @Override
    public void registerRoutes() {
    }

    @Override
    protected CommonRouterBuilder getBuider(Map<String, Target> moduleSchmeMap) {
        // versionDaily fills both of the last two version arguments, so those two positions always
        // share one value.
        return new CommonRouterBuilder(moduleSchmeMap, versionOnline, versionDaily, versionDaily);
    }
}
