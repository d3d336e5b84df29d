/*
 * Fills the iShareService field of an HxShareSdk with the ARouter provider registered at
 * "/hx_share/share". Until inject runs on that instance, the field stays null.
 */
package com.milavan.wireless.hybridx.ecology.api.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxShareSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxShareSdk substitute = (HxShareSdk)target;
    // The navigation result is cast to IShareService, so the provider at this route must implement
    // that interface or the cast throws ClassCastException.
    substitute.iShareService = (IShareService) ARouter.getInstance().build("/hx_share/share").navigation();
  }
}
