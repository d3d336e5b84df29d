/*
 * Wraps the remote task-list strategy with an offline cache held by OfflineManager in group 1. A
 * refresh first fetches the cache when allowed, then runs the base fetch. Results pass through
 * handleCallback, which on the first page puts pinned cards taken from the cache at the head of
 * the list. It also merges server cards into the cache and saves and logs any newly cached ones
 * after the caller has been answered. When the first page fails and the cache is usable, cached
 * cards replace the server result, and single-order refreshes are mirrored into the cache.
 */
package com.milavan.task.strategy;

import com.milavan.component.base.ICallback;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.sub.UnDoneTaskListDataVO;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.OrderGroup;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.task.base.ListConfig;
import com.milavan.task.panel.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐排序策略，多任务下
 */

public class ALGStrategy extends RemoteStrategy {

    public ALGStrategy(String api, Map<String, String> extras) {
        super(api, extras);
    }

    public ALGStrategy(String api, Map<String, String> extras, IGetParam listener) {
        super(api, extras, listener);
    }

    @Override
    public void onRefresh(IResultCallback callback) {
        CardManager.getInstance().checkItems();
        // 无论callback回调问题，都需要在此刷新缓存数据
        if (ListConfig.isNewList()) {
            // The cache fetch runs only for the new list and when group 1 is usable; its result is
            // not handed to the callback here.
            if (OfflineManager.getInstance().canUse(1)) {
                OfflineManager.getInstance().featchTakingCards(new HashMap<>(), null);
            }
        }
        super.onRefresh(callback);
    }

    @Override
    protected void handleCallback(final boolean isFirst, UnDoneTaskListDataVO dataVo, final IResultCallback callback) {
        super.handleCallback(isFirst, dataVo, new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> data, boolean hasMore) {
                // A null page is forwarded unchanged, without touching the cache or adding pinned
                // cards.
                if (data == null) {
                    if (callback != null) {
                        callback.onSuccess(data, hasMore);
                    }
                    return;
                }

                List<ICard> result = new ArrayList<>();
                boolean hasOffLine = OfflineManager.getInstance().canUse(1);

                // Pinned cards are placed at the head only on the first page and only with a
                // usable cache; without the cache they are neither added nor removed from the
                // server list.
                if (isFirst) {
                    List<ICard> tops = CardManager.getInstance().getAllSetTops();
                    // The filter receives buildParams(null), so pinned cards obey the same panel
                    // filters as the rest of the list.
                    tops = Filter.getInstance().doFilter(tops, buildParams(null));

                    if (tops != null && hasOffLine) {
                        List<ICard> sortedTops = new ArrayList<>(tops);
                        Collections.sort(sortedTops, new Comparator<ICard>() {
                            @Override
                            public int compare(ICard one, ICard another) {
                                IOrder a = (IOrder) one;
                                IOrder b = (IOrder) another;
                                // Switcher.setTopsTimeAsc sets the order of local operation time:
                                // when it is true, times 100 and 200 compare as -1 and the older
                                // card comes first; when it is false, the newer card leads.
                                int direct = Switcher.setTopsTimeAsc ? 1 : -1;
                                return (a.getLocalOperTime() > b.getLocalOperTime() ? direct : (a.getLocalOperTime() < b.getLocalOperTime() ? -direct : 0));
                            }
                        });

                        for (ICard topTaking : sortedTops) {
                            // The cached copy is shown instead of the pinned card itself, and
                            // pinned cards with no cached copy are dropped.
                            ICard offline = OfflineManager.getInstance().getOrderById(1, topTaking.getId());
                            if (offline != null) {
                                offline.prepare();
                                result.add(offline);
                            }
                        }
                    }
                }

                OrderGroup group = OfflineManager.getInstance().getGroup(1);
                boolean isDataChanged = false;//标记是否需要重新保存缓存数据，透传数据需要用到
                List<ICard> adds=new ArrayList<ICard>();
                for (ICard card : data) {
                    if (hasOffLine) {
                        // Pinned cards are skipped here because the first page already took them
                        // from the cache, which keeps them from appearing twice.
                        if (!CardManager.getInstance().isSetTop(card.getId())) {
                            Taking offline = (Taking) OfflineManager.getInstance().getOrderById(1, card.getId());
                            // A server card that is already cached takes the cached isNew flag. An
                            // uncached card is added to the group and collected in adds when a
                            // group exists. Either way the server card goes into the result.
                            if (offline != null) {
                                ((Taking)card).setNew(offline.isNew());
                            } else if (group != null) {
                                group.addItem(card);
                                adds.add(card);
                                isDataChanged = true;
                            }
                            result.add(card);
                        }
                    } else {
                        // Without the cache, every server card, pinned or not, passes through in
                        // server order.
                        result.add(card);
                    }
                }
                // The caller receives the result before group.save and logExternalDiff run.
                if (callback != null) {
                    callback.onSuccess(result, hasMore);
                }
                //说明在缓存数据中事不存在的数据
                if(isDataChanged){
                    //保存ALG离线缓存数据
                    group.save();
                    //请求后台打印离线数据展示情况
                    group.logExternalDiff(adds, "alg_adds");
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    protected void handleFail(Map<String, String> params, String errCode, String err, boolean isFirst, IResultCallback callback) {
        // When the first page fails and the cache is usable, cached cards stand in for the server
        // list: the request params are copied, sortType is set to expectCheckEnd, and hasMore is
        // reported as false. With a null callback nothing happens and the base failure handling is
        // skipped.
        if (isFirst && OfflineManager.getInstance().canUse(1)) {
            if (callback != null) {
                Map<String,String> queryParam=new HashMap(params);
                queryParam.put("sortType", "expectCheckEnd");
                callback.onSuccess(OfflineManager.getInstance().getTakingCards(queryParam), false);
            }
        } else {
            super.handleFail(params, errCode, err, isFirst, callback);
        }
    }

    @Override
    public void onRefreshOne(final IOrder order, Map<String, String> params, String api, final ICallback callback) {
        super.onRefreshOne(order, params, api, new ICallback() {
            @Override
            public void onSuccess(IOrder newOne) {
                // A refreshed order replaces the old one in cache group 1 and is marked not new,
                // so later merges in handleCallback copy a false isNew onto it.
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
