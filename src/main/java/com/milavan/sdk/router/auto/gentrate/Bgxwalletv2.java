/*
 * Registers three wallet pages of the bgx-wallet-v2 module through addWindvanePage. Each page
 * points at the same web/index.html, with a different route after the # sign.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Bgxwalletv2 extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    // Only this entry adds showH5Title=false. The last argument is the four-letter text "null",
    // not a null reference.
    addWindvanePage("courier-products", "bgx-wallet-v2", "0.0.23", "my_wallet", "web/index.html?isWindvane=true&showH5Title=false#/", "null");
    addWindvanePage("courier-products", "bgx-wallet-v2", "0.0.23", "draw_money", "web/index.html?isWindvane=true#/withdraw", "null");
    addWindvanePage("courier-products", "bgx-wallet-v2", "0.0.23", "wallet2-bill-detail", "web/index.html?isWindvane=true#/bill-detail", "null");

  }
}
