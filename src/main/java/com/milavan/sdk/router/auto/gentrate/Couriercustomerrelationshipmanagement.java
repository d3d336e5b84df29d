/*
 * Registers nineteen CRM pages for the courier-customer-relationship-management module: thirteen
 * through addWeexPage, then six through addLegoxPage. Each call repeats the group, module and
 * module version, so changing the module version means editing every line. Query parameters travel
 * inside the path string rather than as separate arguments.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Couriercustomerrelationshipmanagement extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    // Every addWeexPage entry here appends the same three query parameters:
    // bizSessionType=type_session_person, autoAdapter=1 and iphonex=true. Keep that string
    // identical when adding such an entry so it matches its neighbours.
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-quotation-list", "pages/quotation/quotation-list.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    // crm-all-quotation-list passes exactly the same script, query and last argument as
    // crm-quotation-list, so the same target data is registered under two names.
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-all-quotation-list", "pages/quotation/quotation-list.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    // crm-merchant-list and crm-select-merchant-list share pages/select-merchant-list.js but
    // differ in their last argument: 0.20210513.136434 here versus 0.20210104.83783 further down.
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-merchant-list", "pages/select-merchant-list.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210513.136434");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-application-review", "pages/process/application-review.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-merchant-info", "pages/process/merchant-info.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-promotion", "pages/process/promotion.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    // This is the only addWeexPage entry in this file whose last argument equals the module
    // version string.
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-account-reconciliation", "pages/process/account-reconciliation.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.2021051301.136434");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-select-merchant-list", "pages/select-merchant-list.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-add-quotation", "pages/quotation/add-quotation.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-add-area-quotation", "pages/quotation/add-area-quotation.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-scan-quotation-list", "pages/quotation/scan-quotation-list.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-select-area-list", "pages/quotation/select-area-list.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    addWeexPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-express-company-list", "pages/quotation/express-company-list.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "0.20210104.83783");
    // From here on, pages go through addLegoxPage. Only this entry and crm_quotation_templates
    // carry a query, and it is bizSessionType alone, without autoAdapter or iphonex.
    addLegoxPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm-review-list", "pages/crm-home.js?bizSessionType=type_session_person", "0.20210118.83783");
    // The addLegoxPage names mostly use underscores, while the names above use hyphens;
    // crm-review-list is the exception. Check the exact spelling when linking to a page.
    addLegoxPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm_detail", "pages/cus_detail/cnc-dynamic-detail.js", "0.20210104.83783");
    // The quotation detail and template pages all pass the last argument 0.2021040201.136434.
    // Their scripts sit under pages/quotation/cus-quotation, except the one for
    // crm_quotation_templates.
    addLegoxPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm_quotation_detail", "pages/quotation/cus-quotation/cus-quotation-detail.js", "0.2021040201.136434");
    addLegoxPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm_quotation_template_list", "pages/quotation/cus-quotation/template-list/quotation-template-list.js", "0.2021040201.136434");
    addLegoxPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm_quotation_templates", "pages/quotation/crm-quotation-list.js?bizSessionType=type_session_person", "0.2021040201.136434");
    addLegoxPage("courier-products", "courier-customer-relationship-management", "0.2021051301.136434", "crm_template_detail", "pages/quotation/cus-quotation/template-detail.js", "0.2021040201.136434");

  }
}
