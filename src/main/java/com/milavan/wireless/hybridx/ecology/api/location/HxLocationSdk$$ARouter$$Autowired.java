/*
 * Performs ARouter injection for HxLocationSdk. inject casts its target and assigns
 * iLocationService from the provider routed at "/hx_location/location", the same path named in
 * that field's @Autowired annotation. The cast throws if the target is of any other type.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxLocationSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxLocationSdk substitute = (HxLocationSdk)target;
    substitute.iLocationService = (ILocationService)ARouter.getInstance().build("/hx_location/location").navigation();
  }
}
