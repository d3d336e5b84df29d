/*
 * Serves refreshes from the OfflineManager store for its scene when that scene can be used
 * offline, and otherwise falls back to the parent's remote refresh. A single-item refresh always
 * goes to the remote source. If offline use is possible when the answer arrives, the returned item
 * is marked not new and written into the offline store before being passed on.
 */
package com.milavan.component.strategy;

import android.util.Log;

import com.milavan.component.base.ICallback;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.hooks.CNTimer;
import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.Collection;
import java.util.Map;

public class OfflineStrategy extends RemoteStrategy {
    /**
     * Scene key passed to every OfflineManager call. The constructors always set it.
     */
    int scence = -1;

    public OfflineStrategy(String api, Map<String, String> params, int scence) {
        super(api, params);
        this.scence = scence;
    }

    public OfflineStrategy(String api, Map<String, String> params, IGetParam getParams, int scence) {
        super(api, params, getParams);
        this.scence = scence;
    }

    @Override
    public void onRefresh(final IResultCallback callback) {
        if (OfflineManager.getInstance().canUse(scence)) {
            // The offline fetch runs in a task posted through CNTimer.asyncTask instead of on the
            // caller's thread.
            CNTimer.asyncTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Request parameters are built by the parent with a null argument, and
                        // then passed to the offline fetch.
                        Map<String, String> params = buildParams(null);
                        OfflineManager.getInstance().featchCards(scence, params, new IResultCallback() {
                            @Override
                            public void onSuccess(Collection<ICard> datas, boolean hasMore) {
                                if (callback != null) {
                                    // hasMore is forced to false, so an offline refresh is always
                                    // a single page.
                                    callback.onSuccess(datas, false);
                                }
                            }

                            @Override
                            public void onFail(String code, String errorMsg) {
                                if (callback != null) {
                                    callback.onFail(code, errorMsg);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions from building params or starting the fetch are only logged;
                        // the callback is not called in that case.
                        Log.e("RemoteLoadStrategy", Log.getStackTraceString(e));
                    }
                }
            });
        } else {
            super.onRefresh(callback);
        }

    }

    @Override
    public void onRefreshOne(final IOrder target, Map<String, String> params, String api, final ICallback callback) {
        super.onRefreshOne(target, params, api, new ICallback() {
            @Override
            public void onSuccess(IOrder targetData) {
                // Offline availability is checked again when the response arrives, not when the
                // request is made.
                if (OfflineManager.getInstance().canUse(scence)) {
                    if (targetData != null) {
                        // The fresh item is marked not new, then it replaces the target in the
                        // offline store.
                        targetData.setNew(false);
                        OfflineManager.getInstance().updateItem(scence, target, targetData);
                    }
                }

                // The callback gets targetData whether or not the offline store was updated,
                // including when it is null.
                if (callback != null) {
                    callback.onSuccess(targetData);
                }
            }

            @Override
            public void onFail(String code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }
}
