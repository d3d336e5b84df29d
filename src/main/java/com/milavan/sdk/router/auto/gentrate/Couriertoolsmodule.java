/*
 * Registers six pages of the courier-tools-module module through addWeex2Page. After the super
 * call, each line passes the same three leading strings, a page key, a .v20.wlm path and a
 * per-page string. Unlike the courier modules, the first argument here is
 * milavan-wireless-framework-hybrid.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Couriertoolsmodule extends BaseRouter {

    @Override
    public void registerRoutes(HashMap<String, RouterModel> router) {
        super.registerRoutes(router);
        // The dkxd- keys use hyphens while home_tools_center uses underscores. Each key is passed
        // exactly as written.
        addWeex2Page("milavan-wireless-framework-hybrid", "courier-tools-module", "0.20231114.305964", "dkxd-address-list", "weex/dkxd-address-list.v20.wlm", "0.0.11");
        addWeex2Page("milavan-wireless-framework-hybrid", "courier-tools-module", "0.20231114.305964", "dkxd-insurance", "weex/dkxd-insurance.v20.wlm", "0.0.6");
        addWeex2Page("milavan-wireless-framework-hybrid", "courier-tools-module", "0.20231114.305964", "dkxd-excel", "weex/dkxd-excel.v20.wlm", "0.2023072501.136434");
        addWeex2Page("milavan-wireless-framework-hybrid", "courier-tools-module", "0.20231114.305964", "dkxd-address", "weex/dkxd-address.v20.wlm", "0.20231114.305964");
        addWeex2Page("milavan-wireless-framework-hybrid", "courier-tools-module", "0.20231114.305964", "dkxd-index", "weex/dkxd-index.v20.wlm", "0.20230113.83784");
        addWeex2Page("milavan-wireless-framework-hybrid", "courier-tools-module", "0.20231114.305964", "home_tools_center", "weex/home-tools-center.v20.wlm", "0.20220926.136434");
    }
}
