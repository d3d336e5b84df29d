/*
 * Fills HxMediaSdk's service field by resolving the ARouter route "/hx_media/media" as an
 * IMediaService. It also fetches ARouter's SerializationService into its own field.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxMediaSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target that is not an HxMediaSdk throws ClassCastException here.
    HxMediaSdk substitute = (HxMediaSdk)target;
    substitute.iMediaService = (com.milavan.wireless.hybridx.ecology.api.media.IMediaService)ARouter.getInstance().build("/hx_media/media").navigation();
  }
}
