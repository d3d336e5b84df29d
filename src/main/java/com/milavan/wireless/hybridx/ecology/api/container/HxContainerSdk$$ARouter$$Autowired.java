/*
 * Fills HxContainerSdk's package-private iContainerService with the provider ARouter finds at
 * "/hx_container/container". A provider of another type there would make the cast throw
 * ClassCastException.
 */
package com.milavan.wireless.hybridx.ecology.api.container;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxContainerSdk$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        HxContainerSdk substitute = (HxContainerSdk)target;
        substitute.iContainerService = (IContainerService) ARouter.getInstance().build("/hx_container/container").navigation();
    }
}
