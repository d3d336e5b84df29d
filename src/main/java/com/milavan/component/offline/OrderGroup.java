/*
 * Keeps a group's order cards in the inherited `cards` list, alongside `cardMap`, an index of the
 * same cards by id. The group refreshes them in three ways: a full `loadAll`, an incremental
 * `featchDiff`, and a `checkItems` pass, each using a strategy object that a subclass supplies.
 * Each successful path merges the results into both the list and the map and then calls `save`.
 * Each path also sends a `HunterTrack` event whose fields include compact id summaries built by
 * `generateIdsString`. `lastLoadTime` and `lastContext` carry state from one load to the next,
 * because `featchDiff` sends them as request parameters.
 */
package com.milavan.component.offline;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.component.base.BaseGroup;
import com.milavan.component.base.Diff;
import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IDiffCallback;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.base.ItemClickListener;
import com.milavan.component.constants.DataType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;
import com.dwd.rider.model.Aoi;
import com.dwd.rider.model.CangPeiOrderItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OrderGroup extends BaseGroup{


    /**
     * Strategy for `featchDiff`; returning null makes `featchDiff` fall back to the base class
     * behaviour.
     */
    protected abstract IGroupLoadStrategy customDiffLoader();

    /**
     * Strategy for `checkItems`; returning null makes `checkItems` fall back to the base class.
     */
    protected abstract ICheckStrategy customCheckLoader();

    /**
     * Asked for only when `loadAll` finds no loader attached yet.
     */
    protected abstract IGroupLoadStrategy customLoader();

    public ItemClickListener itemClickListener(){

        return null;
    }

    /**
     * Cards failing this test are treated as foreign: `_handleDiff` drops a known one, and
     * `update` removes the old card instead of storing it.
     */
    protected boolean isMyCard(ICard card) {
        return card instanceof IOrder;
    }




    public static final String TAG = "OrderGroup";

    /**
     * Returns null when `subItems()` is null or the order's source is empty; otherwise returns
     * every `IOrder` with an equal source, including the given order if it is listed. For example,
     * sources A, B, A matched against A give two orders.
     */
    public List<IOrder> getSameSource(IOrder order) {
        List<ICard> list = subItems();
        if (list == null) {
            return null;
        }
        String source = order.source();
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        List<IOrder> r = new ArrayList<>();
        for (ICard card : list) {
            if (card instanceof IOrder) {
                IOrder s = (IOrder) card;
                if (source.equals(s.source())) {
                    r.add(s);
                }
            }
        }
        return r;
    }

    /**
     * The previous diff loader is detached before the new one is attached, so only one stays
     * attached. If `customDiffLoader` hands back the same instance each time, it is detached and
     * then re-attached.
     */
    private void _attachDiffLoader(IGroupLoadStrategy loader) {

        if (diffLoader != null) {
            diffLoader.detach();
        }

        if (loader != null) {
            loader.attach();
        }

        diffLoader = loader;

    }

    /**
     * Only stored; check strategies get no attach or detach calls.
     */
    private void _attachCheckLoader(ICheckStrategy loader) {

        this.checkLoader = loader;
    }

    @Override
    public void featchDiff(final IDiffCallback callback) {

        final IGroupLoadStrategy loader = customDiffLoader();
        if (loader == null) {
            super.featchDiff(callback);
            return;
        }


        _attachDiffLoader(loader);


        // Collects the adds, updates and removes that `_handleDiff` applies, and is handed to the
        // callback on success.
        final Diff diff = new Diff();

        // `lastLoadTime` is sent as text, so before any load the server receives "-1". Context
        // values are turned into text with `""+`, so a null value is sent as "null".
        loader.putCommParam("modifyTmStart", ""+lastLoadTime);
        if(lastContext != null){
            for(Map.Entry<String ,Object> entry : lastContext.entrySet()){
                loader.putCommParam(entry.getKey(), ""+entry.getValue());
            }
        }

        Log.v(TAG, "lastLoadTime:"+lastLoadTime);

        // Snapshot of the cursor the request was sent with; `onSuccess` overwrites `lastLoadTime`
        // before the tracking event reports both values.
        final long s_lastLoadTime = lastLoadTime;
        final long startTime = System.currentTimeMillis();
        loader.loadAll(new IResultAllCallback() {
            @Override
            public void onProcess(int process) {

            }

            @Override
            public void onSuccess(Collection<ICard> cards, boolean complete) {


                // Merges into the list and map before the cursor moves, so the callback and `save`
                // see the merged state.
                _handleDiff(cards, diff);



                // The next `featchDiff` sends this value as `modifyTmStart`, so each diff asks
                // only for changes since the previous one.
                lastLoadTime = loader.lastRefreshTime();
                lastContext = loader.lastContext();

                if (callback != null) {
                    callback.onSuccess(diff, lastLoadTime);
                }

                save();

                Map<String, Object> extends2 = new HashMap<>();
                extends2.put("lastLoadTime", lastLoadTime);
                extends2.put("s_lastLoadTime", s_lastLoadTime);

                extends2.put("time", System.currentTimeMillis() - startTime);
                // `OrderGroup.this.cards` is the group's list after the merge; the bare `cards` on
                // the next line is the received collection.
                extends2.put("orders", generateIdsString(OrderGroup.this.cards));
                extends2.put("add", generateIdsString(cards));
                if (diff != null) {
                    extends2.put("deff_add", generateIdsString(diff.getAdds()));
                    extends2.put("deff_remove", generateIdsString(diff.getRemoves()));
                    extends2.put("deff_update", generateIdsString(diff.getUpdates()));
                }
                if (lastContext != null) {
                    extends2.putAll(lastContext);
                }
                extends2.put("add_count", cards == null ? 0: cards.size());
                HunterTrack.getInstance().hitS(TAG, "succ-diff", extends2);
            }

            @Override
            public void onFail(String code, String msg) {

                // A failed diff still merges whatever the loader already holds. `lastLoadTime` and
                // `lastContext` are not advanced, so the next request repeats the same window.
                // `_handleDiff` iterates the collection directly, so this expects a non-null
                // collection.
                _handleDiff(loader.getCards(), diff);


                if (callback != null) {
                    callback.onFail(code, msg);
                }

                save();


                Map<String, Object> extends2 = new HashMap<>();
                extends2.put("start", startTime);
                extends2.put("code",code);
                extends2.put("lastLoadTime", lastLoadTime);
                if(lastContext != null) {
                    extends2.putAll(lastContext);
                }
                extends2.put("msg", msg);
                extends2.put("orders", generateIdsString(OrderGroup.this.cards));
                HunterTrack.getInstance().hitS(TAG, "fail-diff", extends2);
            }
        });
    }

    /**
     * Must stay in step with `cards`; `setSubItems`, `addItem`, `updateItem` and `remove(String)`
     * update both together. For a repeated id, the last card put wins.
     */
    Map<String, ICard>cardMap = new HashMap<>();

    /**
     * Returns null for an unknown id. A non-`IOrder` card stored under the id would make the cast
     * throw `ClassCastException`.
     */
    public IOrder getOrder(String cardId) {
        if (cardMap != null && cardMap.containsKey(cardId)) {
            return (IOrder) cardMap.get(cardId);
        }
        return null;
    }

    @Override
    public void checkItems(final IDiffCallback callback) {

        final ICheckStrategy loader = customCheckLoader();
        if (loader == null) {
            super.checkItems(callback);
            return;
        }


        _attachCheckLoader(loader);
        // The count is captured before the check so the tracking event can compare before
        // (`b_count`) with after (`count`).
        final int count = getCardCont();

        Log.v(TAG, "startChcek...:"+count);
        loader.check(cards, new IDiffCallback() {
            @Override
            public void onSuccess(Diff diff, long dateTime) {

                // A null diff ends the pass without calling the callback or `save`.
                if (diff == null) {

                    return;
                }

                // Updates are applied first, then removes, then adds, then unchanged cards. An id
                // missing from `cardMap` gives `update` a null old card, which leads it to add the
                // card as new.
                List<ICard> updates = diff.getUpdates();

                if (updates != null && updates.size() > 0) {
                    for (ICard card1 : updates) {
                        update(cardMap.get(card1.getId()), card1);
                    }
                }

                List<ICard> removes = diff.getRemoves();
                if (removes != null && removes.size() > 0) {

                    for (ICard item : removes) {
                        remove(item);
                    }

                }

                List<ICard> adds = diff.getAdds();
                if (adds != null && adds.size() > 0) {

                    for (ICard item : adds) {
                        // An add whose id is already known is applied as an update, so the list
                        // never gets a second card for that id.
                        if(cardMap.containsKey(item.getId())){
                            update(cardMap.get(item.getId()), item);
                        } else {
                            addItem(item);
                        }
                    }

                }

                // Unchanged cards are still swapped for the received instances, with local fields
                // carried over by `updateItem`.
                List<ICard> unchangeds = diff.getUnchangeds();
                if(unchangeds != null && unchangeds.size() > 0){
                    for (ICard card2 : unchangeds) {
                        update(cardMap.get(card2.getId()), card2);
                    }
                }

                if (callback != null) {
                    // The time passed is the device clock; a check never moves `lastLoadTime`.
                    callback.onSuccess(diff, System.currentTimeMillis());
                }

                save();


                Map<String, Object> extends2 = new HashMap<>();
                extends2.put("b_count", count);
                extends2.put("count", getCardCont());
                extends2.put("orders", generateIdsString(cards));
                extends2.put("add", generateIdsString(diff.getAdds()));
                extends2.put("remove", generateIdsString(diff.getRemoves()));
                extends2.put("updates", generateIdsString(diff.getUpdates()));
                extends2.put("unchanged", generateIdsString(diff.getUnchangeds()));
                extends2.put("lastLoadTime", lastLoadTime);
                if(lastContext != null) {
                    extends2.putAll(lastContext);
                }
               extends2.put("update",diff.getUpdates().size());
                HunterTrack.getInstance().hitS(TAG, "succ-check", extends2);
            }

            @Override
            public void onFail(String code, String msg) {

                if (callback != null) {
                    callback.onFail(code, msg);
                }

                Map<String, Object> extends2 = new HashMap<>();
                extends2.put("b_count", count);
                extends2.put("count", getCardCont());
                extends2.put("code",code);
                extends2.put("msg", msg);
                extends2.put("lastLoadTime",lastLoadTime);
                if(lastContext != null) {
                    extends2.putAll(lastContext);
                }
                HunterTrack.getInstance().hitS(TAG, "fail-check", extends2);
            }
        });

    }

    /**
     * Same result as `getCardCount`.
     */
    public int getCardCont() {
        return cards == null ? 0 : cards.size();
    }

        /**
         * Lazily attaches `customLoader()` when no loader is set. If it is still null, nothing
         * happens and the callback is never invoked.
         */
        public void loadAll(final IResultAllCallback callback) {

            if (loader == null) {
                attachLoader(customLoader());
            }


            final int count = getCardCont();
            final long start = System.currentTimeMillis();
            if (loader != null) {

                // Clearing sets the status back to `NONE` before loading; a successful load then
                // replaces the whole list.
                this.clear();
                loader.loadAll(new IResultAllCallback() {
                    @Override
                    public void onProcess(int process) {

                        // Progress below 100 gives `LOADING`; otherwise `LOADED`. For example, 40
                        // maps to `LOADING` and 100 to `LOADED`.
                        setStatus(process < 100 ? LOADING : LOADED);
                        if (callback != null) {
                            callback.onProcess(process);
                        }
                    }

                    @Override
                    public void onSuccess(Collection<ICard> cardsAll, boolean complete) {

                        final long end = System.currentTimeMillis();
                        setStatus(LOADED);

                        // Passes a fresh `ArrayList` copy, and `setSubItems` rebuilds `cardMap`
                        // from it.
                        setSubItems(new ArrayList<ICard>(cardsAll));
                        // The diff cursor becomes the start time of the full load rather than
                        // `lastRefreshTime`, so the next `featchDiff` asks for changes since this
                        // load began.
                        lastLoadTime = loader.lastLoadAllStartTime();

                        lastContext = loader.lastContext();

                        if (callback != null) {
                            // Passes the group's list, not the loader's `cardsAll`.
                            callback.onSuccess(cards, complete);
                        }

                        save();


                        Map<String, Object> extends2 = new HashMap<>();
                        extends2.put("b_count", count);
                        extends2.put("count",getCardCont());
                        extends2.put("start",start);
                        extends2.put("end",end);
                        extends2.put("time",end - start);
                        extends2.put("orders", generateIdsString(cards));
                        extends2.put("lastLoadTime",lastLoadTime);

                        if(lastContext != null) {
                            extends2.putAll(lastContext);
                        }
                        HunterTrack.getInstance().hitS(TAG, "succ-loadall", extends2);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure, the group is left as `clear()` left it, and the status
                        // becomes `ERROR`.
                        setStatus(ERROR);
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }

                        Map<String, Object> extends2 = new HashMap<>();
                        extends2.put("b_count", count);
                        extends2.put("count", getCardCont());
                        extends2.put("code",code);
                        extends2.put("msg", msg);
                        extends2.put("lastLoadTime",lastLoadTime);
                        if(lastContext != null) {
                            extends2.putAll(lastContext);
                        }
                        HunterTrack.getInstance().hitS(TAG, "fail-loadall", extends2);
                    }
                });
            }
        }

    @Override
    public void setSubItems(List<ICard> items) {

        // The map is cleared first so ids from the previous list do not linger; null items leave
        // the map empty. With repeated ids in `items`, the list keeps both cards while the map
        // keeps the later one.
        this.cardMap.clear();

        super.setSubItems(items);

        if(items != null){
            for(ICard card : items){
                this.cardMap.put(card.getId(), card);
            }
        }
    }


    /**
     * Status codes: `NONE` (-1) at start and after `clear`, `LOADING` (0), `LOADED` (100), `ERROR`
     * (-2); `loadAll` maps loader progress onto these.
     */
    private int status = NONE;
    public static final int ERROR = -2;
    public static final int NONE = -1;
    public static final int LOADED = 100;
    public static final int LOADING = 0;

    /**
     * -1 means no load has completed yet; it is sent as-is in the first diff request.
     */
    private long lastLoadTime =-1;

    /**
     * Extra key/value state returned by the loader; it is sent as diff parameters and merged into
     * every tracking event.
     */
    private Map<String ,Object>lastContext = null;

    public void setStatus(int status) {

        this.status = status;
    }

    @Override
    public void clear() {
        super.clear();

        setStatus(NONE);
    }

    public int getStatus() {
        return status;
    }


    /**
     * Adds the card and also records it in the diff; a null card is ignored.
     */
    private void addItem(ICard card, Diff diff) {

        if (card != null) {
            addItem(card);

            if (diff != null) {
                diff.add(card);
            }
        }
    }

    /**
     * Drops the id from the map and every list entry carrying it. The loop runs backwards so that
     * removing an entry does not shift indices still to be visited. It assumes `cards` is
     * non-null.
     */
    public void remove(String cardId) {

        if (cardId != null) {

            cardMap.remove(cardId);
            for (int i = cards.size() - 1; i >= 0; i--) {
                String c =  cards.get(i).getId();
                if (cardId.equals(c)) {

                    cards.remove(i);
                }
            }

        }

    }

    public void remove(ICard card) {

        if(card != null){
            remove(card.getId());
        }
    }


    /**
     * Removes by the received card's id and records the received card in the diff.
     */
    private void removeItem(ICard card, Diff diff) {

        if (card != null) {

            remove(card);


            if (diff != null) {
                diff.remove(card);
            }
        }
    }


    /**
     * A null or foreign new card removes the old one; `remove(null)` does nothing. If either the
     * new id or the old id is known, the card is replaced; otherwise it is appended as new.
     */
    public void update(ICard cardOld, ICard newCard) {

        if (newCard == null || !isMyCard(newCard)) {

            remove(cardOld);
            return;
        }

        if (cardMap.containsKey(newCard.getId()) || (cardOld != null && cardMap.containsKey(cardOld.getId()))) {
            updateItem(cardOld, newCard, null);
        } else {
            addItem(newCard);
        }

    }

    /**
     * Marks orders as new and appends without a duplicate check. Callers look in `cardMap` first,
     * since otherwise the list would hold two cards for one id.
     */
    public void addItem(ICard card){

        if(card != null) {
            if (card instanceof IOrder) {
                ((IOrder) card).setNew(true);
            }

            cardMap.put(card.getId(), card);
            cards.add(card);
        }
    }

    /**
     * Moves local-only state from the old order to the new one: the new flag, the local operation
     * time, and a raised urgent group status. `fillWith` then also refreshes the old instance, so
     * holders of that reference see the new data. The replaced card is removed and the new one
     * appended, so updated cards move to the end of the list.
     */
    private void updateItem(ICard cardOld, ICard newCard, Diff diff) {

        if (newCard == null) {
            return;
        }


        if (cardOld != null && cardOld instanceof IOrder && newCard instanceof IOrder) {


            IOrder orderOld = (IOrder) cardOld;
            IOrder newOrder = (IOrder) newCard;

            if (orderOld.isNew()) {
                ((IOrder) newCard).setNew(true);
            }

            newOrder.setLocalOperTime(orderOld.getLocalOperTime());

            // Only statuses above `GROUP` are kept; otherwise the incoming value stands.
            if (orderOld.getUrgentGroupStatus() > DataType.URGENT_GROUP_STATUS.GROUP) {
                newOrder.setUrgentGroupStatus(orderOld.getUrgentGroupStatus());
            }

            orderOld.fillWith(newOrder);
        }

        if(cardOld != null){
            this.cards.remove(cardOld);
            this.cardMap.remove(cardOld.getId());
        }

        this.cardMap.put(newCard.getId(), newCard);
        this.cards.add(newCard);
        if (diff != null) {
            diff.update(newCard);
        }
    }

    /**
     * For each received card: an own-type card with an unknown id is added, and one with a known
     * id is updated. A foreign card with a known id is removed, and one with an unknown id is
     * ignored. For example, holding order a and receiving orders a and b records update a and add
     * b.
     */
    private void _handleDiff(Collection<ICard> cards, Diff diff){




        for (ICard item : cards) {

            String id = item.getId();
            ICard cardOld = cardMap.containsKey(id) ?  cardMap.get(id) : null;


            if(isMyCard(item)){


                if(cardOld == null){
                    addItem(item, diff);
                } else  {
                    updateItem(cardOld, item, diff);
                }

            } else {

                if (cardOld != null) {
                    removeItem(item, diff);
                }
            }
        }
    }

    /**
     * `newCard` must be non-null, since its id is read first.
     */
    public void updateAndSave(ICard newCard){
        update(cardMap.get(newCard.getId()), newCard);
        save();
    }

    /**
     * Empty hook for subclasses.
     */
    protected void restore(){
    }

    /**
     * Empty here; each successful refresh path calls it so subclasses can persist the list.
     */
    public void save(){
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }


    public Aoi findAoiByOrder(CangPeiOrderItem order) {
        return null;
    }


    public Map<String, Object> getLastContext() {
        return lastContext;
    }

    public void setLastContext(Map<String, Object> lastContext) {
        this.lastContext = lastContext;
    }

    public boolean has(String id) {

        return this.cardMap.containsKey(id);
    }

    private IGroupLoadStrategy diffLoader = null;
    private ICheckStrategy checkLoader = null;

    protected ICard getCard(String cardId){
        return cardMap.get(cardId);
    }

    public boolean isEmpty(){
        return cards == null || cards.size() <=0;
    }

    public int getCardCount() {
        return cards == null ? 0: cards.size();
    }

    /**
     * Reports an externally supplied card list under the given `desc`, next to the current list,
     * without changing the group.
     */
    public void logExternalDiff(List<ICard> datas, String desc ){

        Map<String, Object> extends3 = new HashMap<>();
        extends3.put("type", desc);
        extends3.put("datas_count", datas == null ? 0 : datas.size());

        extends3.put("orders", generateIdsString(cards));
        extends3.put("datas", generateIdsString(datas));
        HunterTrack.getInstance().hitS(TAG, "succ-diff-ex", extends3);

    }

    /**
     * Format: the count, then "#", then for each card its id, "_", and its data type. Orders add
     * up to three leading name characters, and when `Switcher.BGX` is on, a `Taking` adds "_" plus
     * its belong types. Each card ends with "|". For instance, one order with id 7, data type 2
     * and name "abcdef" gives "1#7_2abc|". A null or empty collection returns null.
     */
    private String generateIdsString(Collection<ICard>  cards){

        if(cards == null || cards.size() <= 0){
            return null;
        }

        StringBuilder builder = new StringBuilder();

        builder.append(cards.size());
        builder.append("#");

        for(ICard card : cards){

            builder.append(card.getId());
            builder.append("_");
            builder.append(card.getDataType());


            if(card instanceof IOrder) {

                String name = ((IOrder) card).name();
                if (name != null && name.length() > 3) {
                    name = name.substring(0, 3);
                }
                if (name != null) {
                    builder.append(name);
                }

                if(Switcher.BGX){
                    if(card instanceof Taking){
                        List<Integer> list = ((Taking) card).getTaskBelongList();
                        if(list != null && list.size() > 0){
                            builder.append("_");
                            for (Integer type : list){
                                builder.append(type);
                            }
                        }
                    }
                }
            }


            builder.append("|");
        }

        return builder.toString();
    }

    /**
     * Skips unknown ids and repeats, keeping the order of first appearance; a null list returns
     * null.
     */
    public List<ICard>getCardsByIds(List<String> idsList){
        if(idsList == null){
            return null;
        }

        List<ICard> cardResults = new ArrayList<>();
        for(String id : idsList){

            ICard card = cardMap.get(id);
            if(card != null && !cardResults.contains(card)) {
                cardResults.add(card);
            }
        }
        return cardResults;
    }

    /**
     * After the base preparation, reports the restored state as the "inited" event.
     */
    @Override
    public void prepare() {
        super.prepare();

        Map<String, Object> extends3 = new HashMap<>();
        extends3.put("lastLoadTime", lastLoadTime);
        if(lastContext != null) {
            extends3.putAll(lastContext);
        }
        extends3.put("orders", generateIdsString(cards));
        extends3.put("count", getCardCont());
        HunterTrack.getInstance().hitS(TAG, "inited", extends3);
    }

}
