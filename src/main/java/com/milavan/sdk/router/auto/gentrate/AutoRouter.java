/*
 * Builds the whole route table: the caller's HashMap goes first to the base registration and then
 * to a new instance of each module router, so every module writes into that one map. The router
 * objects are discarded after each call, and only the filled map carries the result.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

public final class AutoRouter extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    // Calls run in this listed order. Couriersdk and Bgxwalletv2 both pass page names such as
    // my_wallet, so if BaseRouter keys entries by page name alone, the later call decides which
    // entry remains.
    new Couriersdk().registerRoutes(modelHashMap);
    new Courierdeliveryorder().registerRoutes(modelHashMap);
    new H5().registerRoutes(modelHashMap);
    new Courierorderdetail().registerRoutes(modelHashMap);
    new Couriersdkv2().registerRoutes(modelHashMap);
    new Couriercabinet().registerRoutes(modelHashMap);
    new Bluetoothbiz().registerRoutes(modelHashMap);
    new Tmsbz().registerRoutes(modelHashMap);
    new Sendorders().registerRoutes(modelHashMap);
    new Couriertakingorders().registerRoutes(modelHashMap);
    new Delivery_platform().registerRoutes(modelHashMap);
    new Couriercustomerrelationshipmanagement().registerRoutes(modelHashMap);
    new CNJSEnginejs().registerRoutes(modelHashMap);
    new Devicemanager().registerRoutes(modelHashMap);
    new Couriersendingorders().registerRoutes(modelHashMap);
    new CNCIMUICenter().registerRoutes(modelHashMap);
    new Couriertoolsmodule().registerRoutes(modelHashMap);
    new Couriertakingordersw2().registerRoutes(modelHashMap);
    new Bgxwalletv2().registerRoutes(modelHashMap);
    new Stationcouriersdkv2().registerRoutes(modelHashMap);
  }
}
