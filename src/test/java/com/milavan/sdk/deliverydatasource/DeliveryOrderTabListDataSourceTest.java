package com.milavan.sdk.deliverydatasource;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.common.base.adapter.NetworkLoader;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.top.TestGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryOrderTabListDataSourceTest {
    private static final String LISTS = "{\"undo_label_num\":1,\"complete_label_num\":0,"
            + "\"doc_dispatch_item_list\":{\"doc_daily_dispatch_item\":[{\"order_id\":\"p1\",\"order_label\":\"VIP\"},{\"order_id\":\"p2\"}]},"
            + "\"doc_dispatch_item_complete_list\":{\"doc_daily_dispatch_item\":[{\"order_id\":\"c1\"}]}}";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private List<String> load(DeliveryOrderTabListDataSource source) throws Exception {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        source.loadNext(0, new NetworkLoader.RequestCallback<DeliveryOrder>() {
            @Override
            public void onResponseSuccess(ResultList<DeliveryOrder> result) {
                for (DeliveryOrder o : result.getListData()) {
                    ids.add(o.getOrderId());
                }
                done[0] = true;
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                ids.add("failed");
                done[0] = true;
            }

            @Override
            public void onRequestFinished() {
            }
        });
        TestGateway.await(() -> done[0]);
        return ids;
    }

    @Test
    public void bothListsComeInOneRequestAndEachTabShowsItsOwnOrTaggedOrders() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.whole.put("milavan.yima.dispatch.alist.get", LISTS);
        DeliveryOrderTabListDataSource source = new DeliveryOrderTabListDataSource();

        assertEquals("[p1, p2]", load(source).toString());
        assertEquals("0", gateway.call("milavan.yima.dispatch.alist.get").get("longitude"));
        assertEquals(2, source.mOrdersToDispatchSize);
        assertEquals(1, source.mCompletedOrdersSize);
        assertEquals(1, source.undoLabelNum);

        source.currentIndex = 1;
        assertEquals("[c1]", load(source).toString());
        source.currentIndex = 0;
        source.isInFilter = true;
        assertEquals("[p1]", load(source).toString());
        assertEquals(2, source.mEntireOrders.getListData().length);
    }
}
