/*
 * List item carrying an optional sourceUrl; getViewProviderClass names ServiceHeadProvider as the
 * provider class for this item.
 */
package com.milavan.sdk.user.servicePoint;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

public class ServiceHeadBean implements IItemBean {
    /**
     * Public, and left unset by the no-argument constructor, so it may be null.
     */
    public String sourceUrl;

    public ServiceHeadBean() {
    }

    public ServiceHeadBean(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return ServiceHeadProvider.class;
    }
}
