package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCNetworkTest {

    private final List<HybridResponse> got = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            got.add((HybridResponse) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add((HybridResponse) data);
        }
    };

    private static String type(HybridResponse response) {
        return String.valueOf(((Map<?, ?>) response.data).get("type"));
    }

    @Test
    public void networkTypeNamesWifiMobileGenerationsOrNone() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCNetwork network = new CNCNetwork();
        network.mWXSDKInstance = new WXSDKInstance(page);
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        network.getNetworkType(callback);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        network.getNetworkType(callback);
        shadowOf(cm).setActiveNetworkInfo(null);
        network.getNetworkType(callback);

        assertEquals("wifi", type(got.get(0)));
        assertEquals("4G", type(got.get(1)));
        assertEquals("none", type(got.get(2)));
    }
}
