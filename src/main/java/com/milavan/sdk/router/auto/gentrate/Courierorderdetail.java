package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

/**
 * Pages for the courier-orderdetail bundle.
 * Same pages and version as CourierProducts$CourierOrderdetail, in this generation's form.
 */
final class Courierorderdetail extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    addWeexPage("courier-products", "courier-orderdetail", "6.0.04101556", "taking_order_detail", "order-details.js", "null");
    addWeexPage("courier-products", "courier-orderdetail", "6.0.04101556", "taking_cabinet_reject", "taking-reason.js", "null");
  }
}
