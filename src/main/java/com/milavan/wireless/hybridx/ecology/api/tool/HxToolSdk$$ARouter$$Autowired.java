/*
 * Fills the iToolService field of an HxToolSdk with the ARouter provider registered at
 * "/hx_tool/tool". Until inject runs on that instance, the field stays null.
 */
package com.milavan.wireless.hybridx.ecology.api.tool;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxToolSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxToolSdk substitute = (HxToolSdk)target;
    // The provider at this route must implement IToolService, or the cast throws
    // ClassCastException.
    substitute.iToolService = (IToolService) ARouter.getInstance().build("/hx_tool/tool").navigation();
  }
}
