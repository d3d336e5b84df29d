package com.milavan.sdk.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkStateHelperTest {

    @After
    public void tearDown() throws Exception {
        Field f = NetWorkStateHelper.class.getDeclaredField("isInit");
        f.setAccessible(true);
        f.setBoolean(NetWorkStateHelper.getInstance(), false);
    }

    @Test
    public void initRegistersOneNetworkReceiverForTheProcessAndUnregisterRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();

        NetWorkStateHelper.getInstance().init(app);
        NetWorkStateHelper.getInstance().init(app);

        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        assertEquals(1, receivers.size());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());

        NetWorkStateHelper.getInstance().unRegisterNetworkReceiver(app);
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(WifiManager.RSSI_CHANGED_ACTION)).size());
    }
}
