package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

/**
 * Pages for the courier-cabinet bundle.
 * Same pages and version as CourierProducts$CourierCabinet, in this generation's form.
 */
final class Couriercabinet extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "pending_payment", "cabinet/alipay/pending-payment.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "alipay_withhold", "cabinet/alipay/alipay-withhold.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_debt_pay_success", "cabinet/alipay/debt-pay-success.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_home", "cabinet/cabinet-home/cabinet-home.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet/cabinet-login/qrcode-login", "cabinet/cabinet-login/qrcode-login.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_scan_login", "cabinet/cabinet-login/scan-login.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_login", "cabinet/cabinet-login/cabinet-login.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_reserve", "cabinet/cabinet-reserve/cabinet-reserve.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_reserve_loading", "cabinet/cabinet-reserve/reserve-loading.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_reserve_success", "cabinet/cabinet-reserve/pages/reserve-success.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_reserve_fail", "cabinet/cabinet-reserve/pages/reserve-fail.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_pay_success", "cabinet/cabinet-reserve/pay-success.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_search", "cabinet/cabinet-search/cabinet-search.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet_search_result", "cabinet/cabinet-search/search-result.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "my_reserve_list", "cabinet/my-reserve/reserve-list.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "reserve_history_list", "cabinet/my-reserve/history-list.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet/post-records/post-records", "cabinet/post-records/post-records.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet/post-records/post-search", "cabinet/post-records/post-search.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet/post-records/edit-phone", "cabinet/post-records/edit-phone.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet/cabinet-package-search/search", "cabinet/cabinet-package-search/search.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet/cabinet-package-search/search-result-gui", "cabinet/cabinet-package-search/search-result-gui.js", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet/cabinet-package-search/search-result-package", "cabinet/cabinet-package-search/search-result-package.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-cabinet", "1.1.36", "cabinet/help-service/service-phone", "cabinet/help-service/service-phone.js", "null");
  }
}
