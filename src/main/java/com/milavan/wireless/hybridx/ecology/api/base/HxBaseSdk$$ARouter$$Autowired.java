/*
 * Sets HxBaseSdk's iBaseService field from the ARouter provider at /hx_base/base when HxApiSdk's
 * constructor calls ARouter.inject. If nothing is registered there, the field stays null and
 * checkService later throws.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxBaseSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxBaseSdk substitute = (HxBaseSdk)target;
    substitute.iBaseService = (com.milavan.wireless.hybridx.ecology.api.base.IBaseService)ARouter.getInstance().build("/hx_base/base").navigation();
  }
}
