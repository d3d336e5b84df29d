/*
 * Fills HxCacheSdk's package-private iCacheService with the provider ARouter finds at
 * "/hx_cache/cache". A provider of another type at that path would make the cast throw
 * ClassCastException.
 */
package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxCacheSdk$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        HxCacheSdk substitute = (HxCacheSdk)target;
        substitute.iCacheService = (ICacheService) ARouter.getInstance().build("/hx_cache/cache").navigation();
    }
}
