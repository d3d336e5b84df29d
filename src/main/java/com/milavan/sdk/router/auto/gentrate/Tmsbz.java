package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

/**
 * Page group that AutoRouter registers. The first commit names none of its pages, so it adds
 * none to the table.
 */
final class Tmsbz extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
  }
}
