/*
 * Sorts the caller's list in place by distance from the sender's "lng" and "lat" in args, after
 * refreshing each card's distance where it has a two-value location. A SameCollection built from
 * those distances supplies the values compared whenever ListUtil.sameTogeterCompare reports two
 * cards as not together; cards it reports as together compare on their own distances. Without
 * positive coordinates the list is returned unchanged.
 */
package com.milavan.component.offline.sortor;

import android.util.Log;

import com.milavan.component.base.ISort;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 距离排序那,
 * 如果是同一地址：直接根据距离从小到大排序
 * 如果是不同地址：根据分组后的距离从小到大排序
 */
public class DistanceSortor implements ISort {

    @Override
    public List<ICard> doSort(List<ICard> Cards, Map<String, String> args) {
        double senderLng = -1;
        double senderLat = -1;
        // Each coordinate is parsed separately; a missing or malformed value stays -1, which
        // disables sorting.
        try {
            senderLng = Double.parseDouble(args.get("lng"));
        } catch (Exception e) {
            //ingore
        }
        try {
            senderLat = Double.parseDouble(args.get("lat"));
        } catch (Exception e) {

        }
        try {
            final SameCollection helper = new SameCollection(true);
            if (senderLng > 0 && senderLat > 0) {
                for (ICard card : Cards) {
                    double[] location = card.getLocation();
                    if (location != null && location.length == 2) {
                        double distance = DistanceUtil.calculateDistance(senderLat, senderLng, location[0], location[1]);
                        card.setDistance(distance);
                    }
                    helper.putItem(card, card.distance());
                }
                Collections.sort(Cards, new Comparator<ICard>() {
                    @Override
                    public int compare(ICard lastObj, ICard currentObj) {
                        // A nonzero result from setupCompare overrides any distance.
                        int res = ListUtil.setupCompare(lastObj, currentObj);
                        if (res != 0) {
                            return res;
                        }
                        double one = lastObj.distance();
                        double two = currentObj.distance();
                        boolean res_b = ListUtil.sameTogeterCompare(lastObj, currentObj);
                        if (!res_b) {//不同地址
                            // Both sides switch to the value helper.getDouble returns for each
                            // card, given the card's own distance, and the comparison below runs
                            // on those values.
                            one = helper.getDouble(lastObj, one);
                            two = helper.getDouble(currentObj, two);
                        }
                        if (one > two) {
                            return 1;
                        } else if (one < two) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures are reported to HunterTrack under "Sortor" and "distance", and the list is
            // returned.
            Map<String, Object> map = new HashMap();
            map.put("exception", Log.getStackTraceString(e));
            HunterTrack.getInstance().hitS("Sortor", "distance", map);
        }
        return Cards;
    }

}
