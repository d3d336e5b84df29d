package com.milavan.component.offline.sortor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.milavan.component.itemview.data.Taking;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.bean.OrderCustomVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpectSortorTest {

    static Taking order(String id, String lat, String lng) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        t.setCustomerInfoMD5(id);
        t.setExpectPeroidEnd(1000L);
        OrderCustomVO sender = new OrderCustomVO();
        sender.setLatitude(lat);
        sender.setLongitude(lng);
        t.setSender(sender);
        return t;
    }

    @Test
    public void equalEndTimesAndLevelsPutTheNearerSenderFirst() {
        List<ICard> cards = new ArrayList<ICard>(Arrays.asList(order("far", "30.27", "120.25"), order("near", "30.28", "120.15")));
        Map<String, String> args = new HashMap<>();
        args.put("lat", "30.27");
        args.put("lng", "120.15");
        List<ICard> sorted = new ExpectSortor().doSort(cards, args);
        assertEquals("near", sorted.get(0).getId());
        assertEquals("far", sorted.get(1).getId());
    }
}
