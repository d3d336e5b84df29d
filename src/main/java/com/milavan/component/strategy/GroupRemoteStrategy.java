/*
 * Loads every page from the remote source. It chains a refresh and then load-more calls, gathering
 * unique cards into one list. handleCallback wraps the parent's page callback and adds each page
 * to the list through put2Group. It reports more pages only when the page added at least one
 * unseen id, so a server that keeps repeating pages still ends the loop. Before each further page,
 * it reports progress as the summed card counts. When done, it records the parent's last refresh
 * time and returns the gathered list.
 */
package com.milavan.component.strategy;

import android.util.Log;

import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.sub.UnDoneTaskListDataVO;
import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupRemoteStrategy extends RemoteStrategy implements IGroupLoadStrategy {

    /**
     * The group argument is not kept by either constructor.
     */
    public GroupRemoteStrategy(IGroup group, String api, Map<String, String> params) {
        super(api, params);
    }

    public GroupRemoteStrategy(IGroup group, String api, Map<String, String> params, IGetParam getparams) {
        super(api, params, getparams);
    }

    /**
     * Ids of every card in cards, used to drop duplicates. Both are cleared together on a first
     * page.
     */
    HashSet<String> set = new HashSet<>();
    List<ICard> cards = new ArrayList<>();
    /**
     * Stays -1 until a full load has finished.
     */
    private long lastLoadAllStartTime = -1;

    @Override
    public void loadAll(final IResultAllCallback callback) {
        onRefresh(new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> datas, boolean hasMore) {
                // hasMore here is already the value adjusted in handleCallback, so it is false
                // once a page brings nothing new.
                if (hasMore) {
                    handleGroupProgress(callback);
                    loadMore(callback);
                } else {
                    lastLoadAllStartTime = lastRefreshTime();
                    if (callback != null) {
                        callback.onSuccess(cards, false);
                    }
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

    @Override
    public long lastLoadAllStartTime() {
        return lastLoadAllStartTime;
    }

    private void loadMore(final IResultAllCallback callback) {
        onLoadMore(new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> datas, boolean hasMore) {
                if (hasMore) {
                    handleGroupProgress(callback);
                    loadMore(callback);
                } else {
                    lastLoadAllStartTime = lastRefreshTime();
                    if (callback != null) {
                        callback.onSuccess(cards, false);
                    }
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

    /**
     * Sums getCount() over the cards gathered so far. For example, cards with counts 2, 1 and 4
     * report 7.
     */
    private void handleGroupProgress(IResultAllCallback callback) {
        if (callback == null) {
            return;
        }
        int count = 0;
        if (cards != null) {
            for (ICard card : cards) {
                count += card.getCount();
            }
        }
        if (callback != null) {
            callback.onProcess(count);
        }
    }

    @Override
    protected void handleCallback(final boolean isFirst, UnDoneTaskListDataVO vo, final IResultCallback callback) {
        super.handleCallback(isFirst, vo, new IResultCallback() {
            @Override
            public void onSuccess(Collection<ICard> datas, boolean hasMore) {
                boolean isHasAdd = put2Group(isFirst, datas);
                if (callback != null) {
                    // If a page of 20 cards holds only ids already seen while the server says more
                    // exist, this reports false and loadAll stops; the log line below notes that
                    // case.
                    callback.onSuccess(datas, isHasAdd && hasMore);
                }
                if (!isHasAdd && hasMore && datas != null && datas.size() > 0) {
                    Log.e("RemoteLoadStrategy", "cycle load,isHasAdd:"+isHasAdd+"  hasMore:"+hasMore+"  datas:"+datas.size());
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

    private void _clear() {
        cards.clear();
        set.clear();
    }

    /**
     * Returns true if at least one id was new. Duplicate ids within one page are also added only
     * once.
     */
    private boolean put2Group(boolean isFirst, Collection<ICard> datas) {
        if (cards == null) {
            return false;
        }
        if (isFirst) {
            _clear();
        }
        boolean isHasNewData = false;
        if (datas != null) {
            Iterator<ICard> iterator = datas.iterator();
            while (iterator.hasNext()) {
                ICard card = iterator.next();
                String id = card.getId();
                if (!set.contains(id)) {
                    isHasNewData = true;
                    cards.add(card);
                    set.add(id);
                }
            }
        }
        return isHasNewData;
    }

    @Override
    public List<ICard> getCards() {
        // Callers get the live list, which later loads change and clear.
        return cards;
    }

    @Override
    public Map<String, Object> lastContext() {
        return null;
    }
}
