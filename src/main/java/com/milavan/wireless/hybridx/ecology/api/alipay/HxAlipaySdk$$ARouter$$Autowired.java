/*
 * Sets HxAlipaySdk's iAlipayService field from the ARouter provider at /hx_alipay/alipay when
 * HxApiSdk's constructor calls ARouter.inject. If nothing is registered there, the field stays
 * null and checkService later throws.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxAlipaySdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxAlipaySdk substitute = (HxAlipaySdk)target;
    substitute.iAlipayService = (com.milavan.wireless.hybridx.ecology.api.alipay.IAlipayService)ARouter.getInstance().build("/hx_alipay/alipay").navigation();
  }
}
