/*
 * Fills an HxTrackerSdk's tracker service by asking ARouter for the provider registered under
 * "/hx_tracker/tracker" and assigning it straight to the package-visible field.
 */
package com.milavan.wireless.hybridx.ecology.api.tracker;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxTrackerSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an HxTrackerSdk; any other object makes this cast throw
    // ClassCastException.
    HxTrackerSdk substitute = (HxTrackerSdk)target;
    substitute.iTrackerService = (com.milavan.wireless.hybridx.ecology.api.tracker.ITrackerService)ARouter.getInstance().build("/hx_tracker/tracker").navigation();
  }
}
