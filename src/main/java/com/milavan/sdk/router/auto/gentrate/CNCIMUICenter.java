/*
 * Registers a single notifications list page for the CNCIMUICenter module. Its last argument is a
 * different version string from the module version passed third.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class CNCIMUICenter extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    addWeexPage("courier-products", "CNCIMUICenter", "0.20211223.305964", "notifications_page_list", "notifications/pages/notifications-page-list.js", "0.20210924.305964");

  }
}
