/*
 * Implements ARouter's ISyringe contract to fill HxUserSdk's package-private iUserService field
 * with the provider registered at path /hx_user/user. The field is assigned directly, and the
 * target passed in must be an HxUserSdk or the cast fails.
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Autowired helper for HxUserSdk
 */
public class HxUserSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxUserSdk substitute = (HxUserSdk)target;
    substitute.iUserService = (com.milavan.wireless.hybridx.ecology.api.user.IUserService)ARouter.getInstance().build("/hx_user/user").navigation();
    
  }
}
