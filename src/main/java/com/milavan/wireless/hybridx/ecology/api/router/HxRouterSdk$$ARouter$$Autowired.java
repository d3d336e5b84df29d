/*
 * ARouter injector for HxRouterSdk: inject casts the target to HxRouterSdk, then fills its
 * iRouterService by navigating to "/hx_router/router" and casting the result to IRouterService. A
 * target of any other type fails the cast with ClassCastException.
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxRouterSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxRouterSdk substitute = (HxRouterSdk)target;
    substitute.iRouterService = (com.milavan.wireless.hybridx.ecology.api.router.IRouterService) ARouter.getInstance().build("/hx_router/router").navigation();
  }
}
