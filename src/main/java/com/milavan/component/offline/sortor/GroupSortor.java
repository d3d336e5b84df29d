/*
 * Groups a flat list of cards into one header per group id, filling each header's counters as the
 * cards are added, then orders the headers and sorts each header's own cards. Each card is counted
 * once: its quantity goes into the totals, its distance is taken from the coordinates in config,
 * and its end time and urgency are checked against the server time. Headers are ranked by a few
 * fixed group ids, then by the priority from GroupManager, then by distance. Each header's cards
 * are then sorted by the sortor its sort type maps to. Errors during sorting are reported to
 * HunterTrack and do not stop the method.
 */
package com.milavan.component.offline.sortor;

import android.util.Log;

import com.milavan.component.base.IGroup;
import com.milavan.component.base.ISort;
import com.milavan.component.bean.sub.group.GroupSortType;
import com.milavan.component.constants.SortType;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSortor implements ISort {
    /**
     * Thirty minutes in milliseconds (30 × 60 × 1000 = 1,800,000), the window before a card's end
     * time in which it counts as near timeout.
     */
    private static final long OFFSET_NEAR_TIMEOUT = 30 * 60 * 1000;

    @Override
    public List<ICard> doSort(List<ICard> sortList, Map<String, String> config) {
        long now = CounterDownUtil.getInstance().getServerTime();
        double lng = -1d;
        double lat = -1d;
        // If a key is missing or can't be parsed, lng and lat stay at -1, so no distances are
        // computed for any card.
        try {
            lng = Double.parseDouble(config.get("lng"));
            lat = Double.parseDouble(config.get("lat"));
        } catch (Exception e){

        }

        // Keyed by group id, so all cards that share an id are gathered under one header.
        Map<String, ICard> maps = new HashMap<String, ICard>();
        TakingHeader header;
        String scene = config.get("scence");
        for (ICard card : sortList) {
            String id = card.groupId();
            header = (TakingHeader) maps.get(id);
            if (header == null) {
                // The header is created when its group id is first seen, and it stores the default
                // sub-sort type taken from config.
                header = ListUtil.createHeader(scene, id, card.groupName(), config != null ? config.get("defaultSubSortType") : "expectCheckEnd");
                maps.put(id, header);
            }
            List<ICard> subList = header.subItems();
            if (subList == null) {
                subList = new ArrayList<ICard>();
                header.setSubItems(subList);
            }
            subList.add(card);

            //计算距离
            if (lng > 0 && lat > 0) {
                double[] location = card.getLocation();
                if (location != null && location.length == 2) {
                    double distance = DistanceUtil.calculateDistance(lat, lng, location[0], location[1]);
                    card.setDistance(distance);
                    // Each header keeps the smallest distance among its cards, and that value is
                    // used to rank headers later.
                    if (header.distance() > distance) {
                        header.setDistance(distance);
                    }
                }
            }

            int totalNum = header.getTotalNum() + card.getCount();
            header.setTotalNum(totalNum);
            // Only unfinished cards (doneTime <= 0) are counted. If the end time is now + 20 min,
            // then end - 30 min <= now, so the card counts as near timeout. If the end time is now
            // or earlier, it counts as timed out.
            if (card.doneTime() <= 0) {
                if (card.getTimeEnd() <= now) {
                    int orgTimeOutNum = header.getTimeOutNum();
                    header.setTimeOutNum(orgTimeOutNum + card.getCount());
                } else if (card.getTimeEnd() - OFFSET_NEAR_TIMEOUT <= now) {
                    int orgNearTimeOutNum = header.getNearTimeOutNum();
                    header.setNearTimeOutNum(orgNearTimeOutNum + card.getCount());
                }
            }
            // Each header keeps the earliest end time among its cards.
            if (card.getTimeEnd() < header.getTimeEnd()) {
                header.setTimeEnd(card.getTimeEnd());
            }
            if (card instanceof IOrder) {
                IOrder order = (IOrder) card;
                if (order.isUrgent()) {
                    // 加急
                    if (order.scence() == 1) {
                        // Urgent scene-1 orders add their count, while urgent scene-2 orders add
                        // one per card.
                        header.setUrgentTakingNum(header.getUrgentTakingNum() + card.getCount());
                    } else if (order.scence() == 2) {
                        header.setUrgentDeliveringNum(header.getUrgentDeliveringNum() + 1);
                    }
                }
                // The counters are cleared only at this card; later cards in the same group can
                // add to them again.
                if (order.scence() == 2) {
                    header.setNearTimeOutNum(0);
                    header.setTimeOutNum(0);
                }
            }
        }
        final List<ICard> _sortList = new ArrayList<ICard>();
        // Only headers are returned; the cards themselves can be reached through each header's
        // subItems.
        _sortList.addAll(maps.values());
        try {
            Collections.sort(_sortList, new Comparator<ICard>() {
                @Override
                public int compare(ICard o1, ICard o2) {
                    // The fixed ids are checked before anything else: USER_SET_UP first, then
                    // URGENT_GROUP, then any card whose id is -10086, which goes last.
                    if ("USER_SET_UP".equals(o1.groupId())) {
                        return -1;
                    }
                    if ("USER_SET_UP".equals(o2.groupId())) {
                        return 1;
                    }
                    if ("URGENT_GROUP".equals(o1.groupId())) {
                        return -1;
                    }
                    if ("URGENT_GROUP".equals(o2.groupId())) {
                        return 1;
                    }
                    if ("-10086".equals(o1.getId())) {
                        return 1;
                    }
                    if ("-10086".equals(o2.getId())) {
                        return -1;
                    }
                    // Groups with top-group metadata come before groups without it and are ordered
                    // by ascending priority among themselves.
                    GroupSortType groupSortType1 = GroupManager.getInstance().getTopGroupMeta(o1.groupId());
                    GroupSortType groupSortType2 = GroupManager.getInstance().getTopGroupMeta(o2.groupId());
                    if (groupSortType1 != null && groupSortType2 != null) {
                        int p1 = groupSortType1.getGroupPriority();
                        int p2 = groupSortType2.getGroupPriority();
                        return p1 > p2 ? 1 : (p1 < p2 ? -1 : 0);
                    } else if (groupSortType1 != null) {
                        return -1;
                    } else if (groupSortType2 != null) {
                        return 1;
                    }
                    // When neither group has metadata, the nearer group comes first.
                    return o1.distance() > o2.distance() ? 1 : (o1.distance() < o2.distance() ? -1 : 0);
                }
            });
            ISort sort;
            IGroup group;
            // Each header's cards are sorted in place by the sortor mapped to its sort type. A
            // header with no mapped sortor keeps the order its cards were added in.
            for (ICard card : _sortList) {
                group = (IGroup) card;
                sort = SortType.getSortor(group.getSortType());
                if (sort != null) {
                    sort.doSort(group.subItems(), config);
                }
            }
        } catch (Exception e) {
            // An exception in the sort or any sub-sort is reported with its stack trace, and the
            // list is still returned in whatever order had been reached.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("exception", Log.getStackTraceString(e));
            HunterTrack.getInstance().hitS("Sortor", "group", params);
        }
        return _sortList;
    }
}
