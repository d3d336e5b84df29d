/*
 * Maintains the card list behind grouped order screens. The list is a flat List of ICard in which
 * IGroup headers own their orders in subItems; while a header is expanded, those orders also sit
 * right after it in the flat list. The methods move, replace and remove orders in both places,
 * expand or collapse headers, build TakingHeader groups and compare orders. Per-group sort types
 * live in the static sortTypeCache, keyed by scene and group id. That cache is persisted through
 * CNPrefer, reloaded by recoverSortTypeCache and consulted by createHeader.
 */
package com.milavan.component.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.ISort;
import com.milavan.component.bean.GroupType;
import com.milavan.component.constants.SortType;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListUtil {

    /**
     * This is the group id of the pinned group. handleOrderSetUp inserts new groups after it, and
     * expand time-sorts a header whose id equals it when that header has no sortor.
     */
    public static final String ID_SET_TOP = "USER_SET_UP";
    public static final String ID_URGENT_GROUP = "URGENT_GROUP";
    public static final String ID_UNKNOW = "-10086";
    public static final String NAME_SET_TOP = "置顶";
    public static final String NAME_URGENT_GROUP = "重点关注，易产生扣罚";
    public static final String NAME_UNKNOW = "未知";
    public static final String KEY_SORTTYPE_GROUP = "sorttype_group";

    /**
     * Maps getCacheId(scene, group id) to a sort type name. Because it is public and static, every
     * list shares it, and it lasts until the process ends.
     */
    public static Map<String, String> sortTypeCache = new HashMap<>();

    /**
     * Removes each card whose id appears in diff.getRemoves(), at the top level and inside groups,
     * and returns true if anything changed. The loops run from the end so that a removal never
     * shifts indexes not yet visited. A group emptied by the diff is dropped, and one that only
     * shrank gets calCount. A group that was already empty stays, and a header's own id is never
     * matched.
     */
    public static boolean handleDiff(List<ICard> cards, Diff diff){
        boolean hasUpdate = false;
        Set<String> removeIds = new HashSet<>();
        for (ICard card :diff.getRemoves()) {
            removeIds.add(card.getId());
        }

        for (int i=cards.size()-1; i>=0; i--) {
            ICard card = cards.get(i);
            if (card instanceof IGroup) {
                IGroup group = (IGroup)card;
                List<ICard> subs = group.subItems();
                int oldSize;
                if (subs.size()>0) {
                    oldSize = subs.size();
                    for (int j=subs.size()-1; j>=0; j--) {
                        ICard subCard = subs.get(j);
                        if (removeIds.contains(subCard.getId())) {
                            subs.remove(subCard);
                            hasUpdate = true;
                        }
                    }
                    if (subs.size() == 0) {
                        cards.remove(card);
                        hasUpdate = true;
                    } else if (subs.size() != oldSize){
                        group.calCount();
                        hasUpdate = true;
                    }
                }
            } else {
                if (removeIds.contains(card.getId())) {
                    cards.remove(card);
                    hasUpdate = true;
                }
            }
        }
        return hasUpdate;
    }

    /**
     * 处理置顶订单 添加、移除订单
     */
    public static void handleOrderSetUp(List<ICard> cards, IOrder setupOrder) {
        // Puts the order where its groupId says. It first leaves the top level. Then any group
        // holding it under a different id loses it, and the group whose id matches gains it. Each
        // step goes by the order's equals.
        if (cards!=null && setupOrder!=null) {
            // 移除已存在的订单
            cards.remove(setupOrder);
            String orderGroupId = setupOrder.groupId();
            boolean atGroup = false;
            IGroup orderOldGroup = null;
            IGroup orderNewGroup = null;
            for (ICard card: cards) {
                if (card instanceof IGroup) {
                    atGroup = true;
                    IGroup category = (IGroup)card;
                    List<ICard> subItems = category.subItems();
                    if ((subItems != null) && subItems.contains(setupOrder)) {
                        // A group holding the order under another id is its old place. The order
                        // leaves it and the loop continues at once, so that group cannot also be
                        // taken as the new one.
                        if (orderGroupId!=null && !orderGroupId.equals(category.groupId())) {
                            subItems.remove(setupOrder);
                            category.calCount();
                            orderOldGroup = category;
                            continue;
                        }
                    }
                    if ( (orderGroupId!=null) && orderGroupId.equals(category.groupId())) {
                        if ((subItems != null) &&!subItems.contains(setupOrder)) {
                            subItems.add(setupOrder);
                            category.calCount();
                            orderNewGroup = category;
                            continue;
                        }
                    }
                }
            }

            // Only the last group the order left is checked; if that group is now empty, its
            // header goes too.
            if (orderOldGroup!=null && orderOldGroup.subItems().size()==0) {
                cards.remove(orderOldGroup);
            }
            // With no groups the list is flat orders. Every card is cast to IOrder, and the order
            // goes before the first card that is not pinned; if all cards are pinned, or the list
            // is empty, it is not re-added.
            if (!atGroup) {
                // 没有分组
                for (int i=0; i<cards.size(); i++) {
                    ICard f = cards.get(i);
                    if (!((IOrder)f).isSetTop()) {
                        cards.add(i, setupOrder);
                        break;
                    }
                }
            } else {
                //add new group
                if ((orderNewGroup == null)) {
                    // No group matched the order's id, so a new header is made. It goes before the
                    // first group other than the pinned one, or at the end if there is none; for
                    // example, [pinned, A, B] gives index 1. createHeader parses the scene as an
                    // int, so a non-numeric scene throws.
                    int index = cards.size();
                    for (int i = 0; i < cards.size(); i++) {
                        ICard card = cards.get(i);
                        if (card instanceof IGroup && !ID_SET_TOP.equals(((IGroup) card).groupId())) {
                            index = i;
                            break;
                        }
                    }
                    //set up orders should be insert into order's new group
                    TakingHeader newHeader = createHeader(String.valueOf(setupOrder.scence()),setupOrder.groupId(),setupOrder.groupName());
                    orderNewGroup = newHeader;
                    List<ICard> subOrder = new ArrayList<>();
                    subOrder.add(setupOrder);
                    newHeader.setSubItems(subOrder);
                    cards.add(index,orderNewGroup);
                }
                // An expanded group shows its orders flat below the header, so the order is
                // inserted there too. A header just built by createHeader starts collapsed and
                // skips this.
                if (orderNewGroup.isExpend()) {
                    int i = cards.indexOf(orderNewGroup);
                    cards.add(i + 1, setupOrder);
                }
                orderNewGroup.calCount();
            }
        }
    }


    /**
     * 展开头部
     */
    public static boolean expand(List<ICard> cards, IGroup header) {
        // Marks the header expanded, sorts its subItems in place and inserts them right after it.
        // It returns true only if the header is in cards, yet the expanded flag is set either way.
        boolean hasChanged = false;
        if (cards!=null && header!=null && header.subItems()!=null) {
            header.setExpend(true);
            int headerIndex = cards.indexOf(header);
            if (headerIndex > -1) {
                hasChanged = true;
                String sortType = header.getSortType();
                List<ICard> subItems = header.subItems();
                if (subItems != null) {
                    ISort sortor = SortType.getSortor(header.getSortType());
                    if (sortor != null) {
                        Map<String,String> locationParams = new HashMap<>();
                        // Sorts that need location get lat and lng from the current fix. With no
                        // fix the map stays empty and the sortor gets no coordinates.
                        if (SortType.needLocation(header.getSortType())) {
                            AMapLocation location =DistanceUtil.getLocation(Toolkit.getApplication());
                            if (location != null){
                                locationParams.put("lat", location.getLatitude() + "");
                                locationParams.put("lng", location.getLongitude() + "");
                            }
                        }
                        sortor.doSort(subItems, locationParams);
                    } else {
                        // Without a sortor, only the pinned header is ordered, by local operation
                        // time. With setTopsTimeAsc, times 100 and 200 give [100, 200]; otherwise
                        // they give [200, 100]. Equal times compare as 0 and keep their order,
                        // since Collections.sort is stable.
                        if(ID_SET_TOP.equals(header.getId())) {
                            Collections .sort(subItems, new Comparator<ICard>() {
                                @Override
                                public int compare(ICard o1, ICard o2) {
                                    int ret = 0;
                                    IOrder orderA = (IOrder)o1;
                                    IOrder orderB = (IOrder)o2;

                                    int oScore = 1;
                                    if(Switcher.setTopsTimeAsc){
                                        oScore = 1;
                                    } else {
                                        oScore = -1;
                                    }

                                    if(orderA.getLocalOperTime() > orderB.getLocalOperTime()) {
                                        ret = oScore;
                                    } else if(orderA.getLocalOperTime() < orderB.getLocalOperTime()) {
                                        ret = -oScore;
                                    }
                                    return ret;
                                }
                            });
                        }
                    }
                }
                cards.addAll(headerIndex + 1, subItems);
            }
        }
        return hasChanged;
    }

    /**
     * Clears the expanded flag and takes the group's orders out of the flat list. removeAll drops
     * every occurrence equal to any sub item, while subItems itself is kept for the next expand.
     */
    public static void collapse(List<ICard> cards, IGroup header) {
        if (cards!=null && header!=null) {
            header.setExpend(false);
            List<ICard> subItems = header.subItems();
            if (subItems != null && subItems.size() > 0) {
                cards.removeAll(subItems);
            }
        }
    }

    /**
     * Stores a group's sort type under scene and id, then writes the whole cache as one JSON
     * object, so the saved preference mirrors sortTypeCache. An empty id or value does nothing,
     * and exceptions are swallowed.
     */
    public static void setSubSortType(String sence, String kId, String value) {
        try {
            if (!TextUtils.isEmpty(kId) && !TextUtils.isEmpty(value)) {
                String cacheId = getCacheId(sence, kId);
                sortTypeCache.put(cacheId, value);

                JSONObject json = new JSONObject();
                json.putAll(sortTypeCache);
                CNPrefer.getInstance().setUIPrefer(KEY_SORTTYPE_GROUP, json);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Merges the saved JSON into sortTypeCache, overwriting keys already present and keeping the
     * others. Errors are ignored, and entries read before the error stay.
     */
    public static void recoverSortTypeCache() {
        try {
            // 读取缓存排序类型
            JSONObject json = CNPrefer.getInstance().getUIPrefer(KEY_SORTTYPE_GROUP);
            if (json != null) {
                Set<String> keys = json.keySet();
                for (String key : keys) {
                    String value = json.getString(key);
                    sortTypeCache.put(key, value);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 新建一个头布局
     */
    public static TakingHeader createHeader(String sence, String tag, String tagName) {
        // New headers sort by "expectCheckEnd" unless the cache holds a choice for this group.
        return createHeader(sence,tag, tagName, "expectCheckEnd");
    }

    public static String getCacheId(String sence, String tag) {
        // For example, scene "2" with tag "A7" gives "2-A7"; a null part becomes the text "null".
        return (sence+"-"+tag);
    }

    /**
     * 新建一个头布局
     */
    public static TakingHeader createHeader (String sence, String tag, String tagName, String defaultSortType) {
        // Builds a collapsed header with zero counts, the largest double as its distance and the
        // unknown name when tagName is empty. Its sort type is the cached one for scene and tag,
        // or else the default. The pinned group gets null instead while SETTOP_NO_SORT is on.
        TakingHeader header = new TakingHeader();
        header.setExpend(false);
        header.setAoiId(tag);
        header.setAoiName(TextUtils.isEmpty(tagName) ? NAME_UNKNOW : tagName);
        header.setTotalNum(0);
        header.setTimeOutNum(0);
        header.setScence(Integer.parseInt(sence));
        header.setDistance(Double.MAX_VALUE);

        String cacheId = getCacheId(sence, tag);
        String sortType = defaultSortType;
        if (sortTypeCache.containsKey(cacheId)) {
            sortType = sortTypeCache.get(cacheId);
        }
        //置顶头布局不支持排序
        if(Switcher.SETTOP_NO_SORT){
            if(ID_SET_TOP.equals(tag)) {
                sortType = null;
            }
        }
        header.setSortType(sortType);
        GroupType groupType = GroupManager.getInstance().getTypeFormGroupId(tag);
        header.setGroupType(groupType);
        return header;
    }

    /**
     * 所有的订单组里替换
     */
    public static void repleace(List<ICard> cards, IOrder source, IOrder des) {
        // Swaps source for des at the top level and in every group's subItems, keeping each
        // position.
        if (cards !=null && source!=null && des!=null) {
            List<ICard> fCards = cards;
            _repleace(fCards, source, des);
            for (ICard item: cards) {
                if (item instanceof IGroup) {
                    List<ICard> orders = ((IGroup)item).subItems();
                    _repleace(orders, source, des);
                }
            }
        }
    }

    /**
     * 替换
     */
    private static void _repleace(List<ICard> orders, IOrder source, IOrder des) {
        if (orders != null && source!=null && des!=null) {
            // index is -1 when source is absent, which also keeps the backward loop below from
            // running.
            int index = orders.indexOf(source);
            if (index>=0) {
                orders.remove(index);
                orders.add(index,des);
            }
            // 只处理位于其前面的最近一个分组
            for (int i=index-1; i>=0; i--) {
                ICard card = orders.get(i);
                if (card instanceof IGroup) {
                    IGroup group = (IGroup)card;
                    List<ICard> subOrders = group.subItems();
                    if (subOrders!= null) {
                        index = subOrders.indexOf(source);
                        if (index >= 0) {
                            subOrders.remove(index);
                            subOrders.add(index, des);
                            group.calCount();
                        }
                    }
                    // The loop stops at the first group found going backward, even if that group
                    // did not hold source.
                    break;
                }
            }
        }
    }

    /**
     * 移除
     */
    public static void remove(List<ICard> orders, IOrder order) {
        // Drops the first top-level occurrence of the order and takes it out of each group holding
        // it, recounting each. Only the last such group is removed if left empty.
        if (orders!=null && order!=null) {
            orders.remove(order);
            IGroup subOrder = null;
            for (int i = 0; i<orders.size(); i++) {
                ICard card = orders.get(i);
                if (card instanceof IGroup) {
                    IGroup group = (IGroup)card;
                    List<ICard> subOrders = group.subItems();
                    if (subOrders!= null && subOrders.contains(order)) {
                        subOrders.remove(order);
                        group.calCount();
                        subOrder = group;
                    }
                }
            }
            if (subOrder !=null && CollectionUtils.isEmpty(subOrder.subItems())) {
                orders.remove(subOrder);
            }
        }
    }


    /**
     * 查找订单在缓存中
     */
    public static IOrder findOrder(List<ICard> cards, String orderId) {
        // Returns the first match in list order. A top-level card counts only if it is an IOrder,
        // but a group's sub item matches on id alone and is cast to IOrder. An empty id returns
        // null without scanning.
        IOrder targetOrder = null;
        if (TextUtils.isEmpty(orderId)) {
            return targetOrder;
        }
        for (int i=0; i<cards.size(); i++) {
            ICard c = cards.get(i);
            if (orderId.equals(c.getId()) && c instanceof IOrder) {
                targetOrder = (IOrder)c;
                break;
            }
            if (c instanceof IGroup) {
                List<ICard> items = ((IGroup) c).subItems();
                if (items == null) {
                    continue;
                }
                for (int j = 0; j < items.size(); j++) {
                    ICard f = items.get(j);
                    if (orderId.equals(f.getId())) {
                        return (IOrder) f;
                    }
                }
            }
        }
        return targetOrder;
    }



    public static boolean isSameTogether = false;
    /**
     * When true, setupCompare places orders that have a done time after those that do not.
     */
    public static boolean doneBottom = true;
    /**
     * Comparator for orders, where a negative result puts o1 first. If exactly one order is done,
     * it goes last. Otherwise the higher urgent value goes first: urgent 3 against 1 gives -1, and
     * equal urgency gives 0.
     */
    public static int setupCompare(ICard o1, ICard o2) {
        IOrder order1 = (IOrder)o1;
        IOrder order2 = (IOrder)o2;
        int compare = 0;
        //只有一个为已完成，已完成才后排。（如果两个订单都是已完成，则用正常处理
        if(doneBottom && (order1.doneTime() > 0 || order2.doneTime() > 0)) {
            if(!(order1.doneTime() > 0 && order2.doneTime() > 0)){
                if(order1.doneTime() > 0){
                    return 1;
                }
                if(order2.doneTime() >0){
                    return -1;
                }
            }
        }
        if (order1.urgent() != order2.urgent()) {
            if (order1.urgent() > order2.urgent()) {
                compare = -1;
            }else if (order1.urgent()<order2.urgent()) {
                compare = 1;
            }
            return compare;
        }
        return compare;
    }

    /**
     * 合并排序同一门店下的揽件还是派件
     */
    public static boolean sameTogeterCompare(ICard orderA, ICard orderB) {
        // True only when both cards are IOrder with non-null, equal source strings.
        boolean ret = false;
        if (orderA!=null && orderB!=null && orderA instanceof IOrder && orderB instanceof IOrder) {
            IOrder a = (IOrder)orderA;
            IOrder b = (IOrder)orderB;
            String sourceA = a.source();
            String sourceB = b.source();
            if (sourceA!=null && sourceB!=null) {
                ret = sourceA.equals(sourceB);
            }
        }
        return ret;
    }

    public static int getTotalNum(List<ICard> cards) {
        return cards == null ? 0 : cards.size();
    }
}
