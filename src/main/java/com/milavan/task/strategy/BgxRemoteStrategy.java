/*
 * Changes the remote strategy only for single-order refresh. When cache group 1 is usable, a
 * refreshed order is marked not new and replaces the old one there. The caller then gets the
 * result or failure unchanged.
 */
package com.milavan.task.strategy;

import com.milavan.component.base.ICallback;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.foundation.base.IOrder;
import com.milavan.task.WaitTakeFragment;

import java.util.Map;

public class BgxRemoteStrategy extends RemoteStrategy{

    public BgxRemoteStrategy(String api, Map<String, String> extras, WaitTakeFragment listener) {
        super(api, extras, listener);
    }

    @Override
    public void onRefreshOne(final IOrder order, Map<String, String> params, String api, final ICallback callback) {
        super.onRefreshOne(order, params, api, new ICallback() {
            @Override
            public void onSuccess(IOrder newOne) {
                // A null result or an unusable cache leaves the cache untouched, yet a null result
                // is still passed on to the caller.
                if (OfflineManager.getInstance().canUse(1)) {
                    if (newOne != null) {
                        newOne.setNew(false);
                        OfflineManager.getInstance().updateItem(1, order, newOne);
                    }
                }

                if(callback != null) {
                    callback.onSuccess(newOne);
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                if(callback != null) {
                    callback.onFail(errCode, errMsg);
                }
            }
        });
    }
}
