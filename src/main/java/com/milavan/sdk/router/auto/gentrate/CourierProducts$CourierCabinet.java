/*
 * Registers the courier-cabinet module's pages for the courier-products group, covering payment,
 * login, reservation, search, post records, package search and help screens. The constructor
 * passes the target map plus a fixed group, module and version 1.1.36 to CommonRoutes.
 * registerRoutes then makes one builder call per page, each with a route key, a script path and
 * that same version.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$CourierCabinet extends CommonRoutes {

    public CourierProducts$CourierCabinet(Map<String, Target> params) {
        super(params, "courier-products", "courier-cabinet", "1.1.36");
    }

    /**
     * Route keys here come in two styles, mixed within this one method: snake_case names such as
     * cabinet_home, and slash paths such as cabinet/cabinet-login/qrcode-login that match the
     * script location without the .js ending.
     */
    @Override
    public void registerRoutes() {
        builder.addWeexPageWithSwitcher("pending_payment", "cabinet/alipay/pending-payment.js", "1.1.36");
        builder.addWeexPageWithSwitcher("alipay_withhold", "cabinet/alipay/alipay-withhold.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_debt_pay_success", "cabinet/alipay/debt-pay-success.js", "1.1.36");
        // Only four paths carry bizSessionType=type_session_person as a query string: cabinet_home
        // and the post-records, edit-phone and search-result-package slash keys. The rest pass a
        // bare script path.
        builder.addWeexPageWithSwitcher("cabinet_home", "cabinet/cabinet-home/cabinet-home.js?bizSessionType=type_session_person", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet/cabinet-login/qrcode-login", "cabinet/cabinet-login/qrcode-login.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_scan_login", "cabinet/cabinet-login/scan-login.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_login", "cabinet/cabinet-login/cabinet-login.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_reserve", "cabinet/cabinet-reserve/cabinet-reserve.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_reserve_loading", "cabinet/cabinet-reserve/reserve-loading.js", "1.1.36");
        // The reservation success and fail screens sit one folder deeper, under
        // cabinet-reserve/pages, than the loading and pay-success screens around them.
        builder.addWeexPageWithSwitcher("cabinet_reserve_success", "cabinet/cabinet-reserve/pages/reserve-success.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_reserve_fail", "cabinet/cabinet-reserve/pages/reserve-fail.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_pay_success", "cabinet/cabinet-reserve/pay-success.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_search", "cabinet/cabinet-search/cabinet-search.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet_search_result", "cabinet/cabinet-search/search-result.js", "1.1.36");
        builder.addWeexPageWithSwitcher("my_reserve_list", "cabinet/my-reserve/reserve-list.js", "1.1.36");
        builder.addWeexPageWithSwitcher("reserve_history_list", "cabinet/my-reserve/history-list.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet/post-records/post-records", "cabinet/post-records/post-records.js?bizSessionType=type_session_person", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet/post-records/post-search", "cabinet/post-records/post-search.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet/post-records/edit-phone", "cabinet/post-records/edit-phone.js?bizSessionType=type_session_person", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search", "cabinet/cabinet-package-search/search.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search-result-gui", "cabinet/cabinet-package-search/search-result-gui.js", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search-result-package", "cabinet/cabinet-package-search/search-result-package.js?bizSessionType=type_session_person", "1.1.36");
        builder.addWeexPageWithSwitcher("cabinet/help-service/service-phone", "cabinet/help-service/service-phone.js", "1.1.36");
    }
}
