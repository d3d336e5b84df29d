package com.milavan.sdk.user.push;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.CourierSDK;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACCSPushManagerTest {

    private final List<String> received = new ArrayList<>();
    private final IACCSListener listener = new IACCSListener() {
        @Override
        public void onData(String msg, String userid) {
            received.add(userid + ":" + msg);
        }
    };

    @After
    public void tearDown() throws Exception {
        ACCSPushManager.unregisterListener(listener);
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void pushServiceDataReachesRegisteredListenersAsTextUntilUnregistered() {
        ACCSPushManager.registerListener(listener);
        ACCSService service = new ACCSService();

        service.onData("yima", "u-7", "d-1", "{\"messageType\":6,\"text\":\"新订单\"}".getBytes(StandardCharsets.UTF_8), null);
        service.onData("yima", "u-7", "d-2", null, null);
        ACCSPushManager.unregisterListener(listener);
        service.onData("yima", "u-7", "d-3", "{\"messageType\":11}".getBytes(StandardCharsets.UTF_8), null);

        assertEquals(1, received.size());
        assertEquals("u-7:{\"messageType\":6,\"text\":\"新订单\"}", received.get(0));
    }
}
