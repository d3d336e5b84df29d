/*
 * Sorts the caller's list in place by each card's graspTime, with ListUtil.setupCompare taking
 * precedence. Cards that sameTogeterCompare does not pair compare on the long value that a
 * SameCollection, built with flag false from grasp times, returns for them. Failures leave the
 * list as it stands and are reported.
 */
package com.milavan.component.offline.sortor;

import android.util.Log;

import com.milavan.component.base.ISort;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抢单排序
 */
public class GraspSortor implements ISort {

    /**
     * 默认按抢单时间降序，direction为"1"时升序
     */
    @Override
    public List<ICard> doSort (List<ICard> Cards, Map<String, String> args) {
        try {
            //同组需要同时出现
            final SameCollection helper = new SameCollection(false);
            for (ICard Card : Cards) {
                helper.putItem(Card, Card.graspTime());
            }
            final int direction;
            // direction flips the sign of every time comparison. With the default 1 and times 100
            // and 200, compare(100, 200) returns 1, so 200 sorts first; with "1" it returns -1 and
            // 100 sorts first. A null args map uses the default.
            if (args != null && "1".equals(args.get("direction"))) {
                direction = -1;
            } else {
                direction = 1;
            }
            Collections.sort(Cards, new Comparator<ICard>() {
                @Override
                public int compare (ICard lastObj, ICard currentObj) {
                    int res = ListUtil.setupCompare(lastObj, currentObj);
                    if (res != 0) {
                        return res;
                    }
                    boolean res_b = ListUtil.sameTogeterCompare(lastObj, currentObj);
                    long one = lastObj.graspTime();
                    long two = currentObj.graspTime();
                    // For unpaired cards, both sides switch to the helper value for each card,
                    // given its own grasp time.
                    if (!res_b) {//不同地址
                        one = helper.getLong(lastObj, one);
                        two = helper.getLong(currentObj, two);
                    }
                    if (one > two) {
                        return -direction;
                    } else if (one < two) {
                        return direction;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception e) {
            //hit
            Map<String, Object> map  = new HashMap();
            // Reported to HunterTrack under "Sortor" and "grasp"; the list is then returned as it
            // stands.
            map.put("exception", Log.getStackTraceString(e));
            HunterTrack.getInstance().hitS("Sortor", "grasp", map);
        }
        return Cards;
    }

}
