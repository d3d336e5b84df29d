/*
 * Adapter item for the header row of a locker list, holding an address and total and free counts;
 * DeliveryLockerHeaderProvider renders it.
 */
package com.milavan.sdk.module;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverycabinet.DeliveryLockerHeaderProvider;

public class DeliveryLockerHeader
        implements IItemBean
{
    public String address;
    public int totalCount; 
    public int freeCount;

    public Class<? extends ViewProvider> getViewProviderClass() {
        return DeliveryLockerHeaderProvider.class;
    }
}
