/*
 * Reorders cards by distance from the sender position given in args as "lng" and "lat". Each
 * card's distance is refreshed where it has a two-value location, and the cards are bucketed by a
 * SameCollection keyed on that distance. Each bucket's list is then sorted and appended in the
 * order getList returns the buckets. The caller's list is cleared and refilled in place and also
 * returned; without usable coordinates it comes back untouched.
 */
package com.milavan.component.offline.sortor;

import android.util.Log;

import com.milavan.component.base.ISort;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区排序那, 等同于用距离的单号排序
 */
public class BuildingSortor implements ISort {

    @Override
    public List<ICard> doSort (List<ICard> Cards, Map<String, String> args) {
        try {
            List<ICard> toAdd = new ArrayList<>();
            double senderLng = -1;
            double senderLat = -1;
            // Both values are parsed in one try, so a bad lng leaves lat at -1 as well; only
            // positive values for both enable sorting.
            try {
                senderLng = Double.parseDouble(args.get("lng"));
                senderLat = Double.parseDouble(args.get("lat"));
            } catch (Exception e) {
                //ingore    
            }
            SameCollection collection = new SameCollection(true, true);
            if (senderLng > 0 && senderLat > 0) {
                for (ICard card : Cards) {
                    double[] location = card.getLocation();
                    // Cards without a two-value location keep whatever distance they already
                    // carried and are still bucketed by it.
                    if (location != null && location.length == 2) {
                        double distance = DistanceUtil.calculateDistance(senderLat, senderLng, location[0], location[1]);
                        card.setDistance(distance);
                    }
                    collection.putItem(card, card.distance());
                }
                //按组依次排序后合并
                List<SameCollection.Tuple> list = collection.getList();
                if (list != null && list.size() > 0) {
                    for (SameCollection.Tuple tuple : list) {
                        Collections.sort(tuple.list, new Comparator<ICard>() {//built first
                            @Override
                            public int compare(ICard lastObj, ICard currentObj) {
                                // ListUtil.setupCompare decides first; only when it returns 0 are
                                // cards within a bucket ordered by ascending distance, for example
                                // 0.4 before 1.2.
                                int res = ListUtil.setupCompare(lastObj, currentObj);
                                if (res != 0) {
                                    return res;
                                }
                                double one = lastObj.distance();
                                double two = currentObj.distance();
                                if (one > two) {
                                    return 1;
                                } else if (one < two) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        toAdd.addAll(tuple.list);
                    }
                }
            }
            // The list is replaced only when the buckets produced cards; an empty result leaves
            // the original order.
            if (!toAdd.isEmpty()) {
                Cards.clear();
                Cards.addAll(toAdd);
            }
        } catch (Exception e) {
            // Any exception abandons the sort and is reported through HunterTrack under "Sortor"
            // and "building"; the list is returned as it stands.
            Map<String, Object> map = new HashMap();
            map.put("exception", Log.getStackTraceString(e));
            HunterTrack.getInstance().hitS("Sortor", "building", map);
        }
        return Cards;
    }

}
