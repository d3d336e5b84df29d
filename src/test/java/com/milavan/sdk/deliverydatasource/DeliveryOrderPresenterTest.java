package com.milavan.sdk.deliverydatasource;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.top.TestGateway;

import java.lang.reflect.Proxy;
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
public class DeliveryOrderPresenterTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void newPhoneIsSentAndARefusedUpdateDropsItFromTheOrder() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        DeliveryOrderPresenter presenter = new DeliveryOrderPresenter((DeliveryOrderContract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{DeliveryOrderContract.View.class}, (proxy, m, args) -> {
                    if (!"setPresenter".equals(m.getName())) {
                        calls.add(m.getName() + ":" + (args[0] instanceof DeliveryOrder ? ((DeliveryOrder) args[0]).getOrderId() : args[0]));
                    }
                    return null;
                }));
        DeliveryOrder order = JSON.parseObject("{\"order_id\":\"o9\",\"receiver_phone\":\"13900000009\"}", DeliveryOrder.class);

        gateway.data.put("milavan.yima.mobile.update", "{}");
        presenter.updatePhone(order);
        TestGateway.await(() -> !calls.isEmpty());
        assertEquals("[onUpdatePhoneSuccess:o9]", calls.toString());
        assertEquals("13900000009", gateway.call("milavan.yima.mobile.update").get("mobile"));
        assertEquals("o9", gateway.call("milavan.yima.mobile.update").get("order_id"));
        assertTrue(order.isCanSendMessage());

        gateway.data.clear();
        calls.clear();
        presenter.updatePhone(order);
        TestGateway.await(() -> !calls.isEmpty());
        assertEquals("[onUpdatePhoneFailed:no data]", calls.toString());
        assertNull(order.getReceiverPhone());
    }
}
