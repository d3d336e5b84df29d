/*
 * Sorts the caller's list in place by each card's getTimeEnd, earliest first, once setupCompare
 * has had its say. Cards that sameTogeterCompare does not pair compare on the long value that a
 * SameCollection built from end times returns for them. Equal end times fall through to
 * compareAgingPriority, which orders by aging level and then by distance from the sender's "lng"
 * and "lat". Unlike the distance sorters, this sorts even without coordinates, which affect only
 * that last tie-break.
 */
package com.milavan.component.offline.sortor;

import android.util.Log;

import com.milavan.component.base.ISort;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预计完成时间排序
 */

public class ExpectSortor implements ISort{

    @Override
    public List<ICard> doSort(List<ICard> Cards, Map<String, String> args) {
        double senderLat = -1;
        double senderLng = -1;
        // Parsed in one try, so a bad lng leaves lat at -1 too; coordinates count only when both
        // are positive.
        try {
            senderLng = Double.parseDouble(args.get("lng"));
            senderLat = Double.parseDouble(args.get("lat"));
        } catch (Exception e) {
            //ingore
        }
        final double finalLat = senderLat;
        final double finalLng = senderLng;
        try {
            SameCollection helper = new SameCollection(true);
            for (ICard Card : Cards) {
                helper.putItem(Card, Card.getTimeEnd());
            }
            Collections.sort(Cards, new Comparator<ICard>() {
                @Override
                public int compare(ICard lastObj, ICard currentObj) {
                    int res = ListUtil.setupCompare(lastObj, currentObj);
                    if (res != 0) {
                        return res;
                    }
                    long one = lastObj.getTimeEnd();
                    long two = currentObj.getTimeEnd();
                    boolean res_b = ListUtil.sameTogeterCompare(lastObj, currentObj);
                    if (!res_b) {//不同地址
                        one = helper.getLong(lastObj, one);
                        two = helper.getLong(currentObj, two);
                    }
                    // Ties, including ties between helper values, go to the aging-level and
                    // distance check instead of returning 0.
                    if (one == two) {
                        return compareAgingPriority(lastObj,currentObj,finalLat,finalLng);
                    }
                    // A larger end time sorts later. For ends of 1000 and 2000, compare(2000,
                    // 1000) gives 1 and compare(1000, 2000) gives -1, so 1000 comes first.
                    if (one > two) {
                        return 1;
                    } else if (one >= two) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
            Map<String, Object> map  = new HashMap();
            map.put("exception", Log.getStackTraceString(e));
            HunterTrack.getInstance().hitS("Sortor", "distance", map);
        }
        return Cards;
    }

    /**
     * 比较时效级别，级别相同时比较距离
     */
    private int compareAgingPriority(ICard lastObj, ICard currentObj, double finalLat, double finalLng){
        // Both cards are cast to IOrder, and a card that isn't one throws ClassCastException,
        // which the catch in doSort reports. A higher aging level sorts first, for example level 3
        // before level 1.
        int lastAgingLevel = ((IOrder) lastObj).getAgingLevel();
        int currentAgingLevel = ((IOrder) currentObj).getAgingLevel();
        if (lastAgingLevel != currentAgingLevel){
            if(lastAgingLevel > currentAgingLevel){
                return -1;
            } else {
                return 1;
            }
        } else {
            // Distance is compared only when both coordinates are positive. A card with no
            // location counts as Long.MAX_VALUE away and so sorts after cards with one; equal
            // distances, or no coordinates, give 0.
            if (finalLng > 0 && finalLat > 0) {
                double[] lastLocation = lastObj.getLocation();
                double lastDistance = (double) Long.MAX_VALUE;
                if (lastLocation != null) {
                    lastDistance = DistanceUtil.calculateDistance(finalLat, finalLng, lastLocation[0], lastLocation[1]);
                }
                double[] currentLocation = currentObj.getLocation();
                double currentDistance = (double) Long.MAX_VALUE;
                if (currentLocation != null) {
                    currentDistance = DistanceUtil.calculateDistance(finalLat, finalLng, currentLocation[0], currentLocation[1]);
                }
                if (lastDistance > currentDistance){
                    return 1;
                } else if (lastDistance < currentDistance){
                    return -1;
                }
            }
        }
        return 0;
    }
}
