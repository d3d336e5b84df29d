/*
 * Registers nine pages of the CNJSEngine-js module: eight through addWeexPage and the low-power
 * page through addLegoxPage. Every call passes the same group and module version.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class CNJSEnginejs extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    // js_host points at index.js in the module root. Unlike the other pages here, it passes the
    // text "null" as its last argument.
    addWeexPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "js_host", "index.js", "null");
    addWeexPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "float_ball", "page/float_ball.js", "0.0.1590141643454");
    addWeexPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "error_check", "page/error_check.js", "0.0.1590561729508");
    addWeexPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "upgrade_popup_new", "page/upgrade_popup_window.js", "0.0.1616471555398");
    // Only common_float passes a last argument equal to the module version. The other pages keep
    // their own fixed strings, so changing the module version leaves them as they are.
    addWeexPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "common_float", "page/common-float-view.js", "0.20230215.271789");
    addWeexPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "neishen_float", "page/neishen-float-view.js", "0.0.1614675951114");
    addWeexPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "feature-guide", "page/feature-guide.js", "0.20220609.368416");
    addWeexPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "light-survey", "page/light-survey-detail.js", "0.20220609.368416");
    addLegoxPage("courier-products", "CNJSEngine-js", "0.20230215.271789", "low_power_mode", "page/low-power.js", "0.20220609.368416");

  }
}
