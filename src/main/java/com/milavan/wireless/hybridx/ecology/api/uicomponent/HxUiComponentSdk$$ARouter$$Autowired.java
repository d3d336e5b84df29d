/*
 * Fills an HxUiComponentSdk's iuiService by asking ARouter for the provider registered under
 * "/hx_ui/ui" and assigning it straight to the package-visible field.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxUiComponentSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target other than an HxUiComponentSdk makes this cast throw ClassCastException.
    HxUiComponentSdk substitute = (HxUiComponentSdk)target;
    substitute.iuiService = (com.milavan.wireless.hybridx.ecology.api.uicomponent.IUIService)ARouter.getInstance().build("/hx_ui/ui").navigation();
  }
}
