/*
 * Fills HxMonitorSdk's service field by resolving the ARouter route "/hx_monitor/monitor" as an
 * IMonitorService. It also fetches ARouter's SerializationService into its own field.
 */
package com.milavan.wireless.hybridx.ecology.api.monitor;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxMonitorSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target that is not an HxMonitorSdk throws ClassCastException here.
    HxMonitorSdk substitute = (HxMonitorSdk)target;
    substitute.iMonitorService = (com.milavan.wireless.hybridx.ecology.api.monitor.IMonitorService)ARouter.getInstance().build("/hx_monitor/monitor").navigation();
  }
}
