package com.milavan.sdk.user.push;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cs.home.HomeActivity;
import com.milavan.sdk.config.center.ConfigCenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OctopusListenerTest {

    private final List<String> launched = new ArrayList<>();
    private final List<Object[]> configs = new ArrayList<>();
    private final ConfigCenter.PushConfigUpdateListener configListener = new ConfigCenter.PushConfigUpdateListener() {
        @Override
        public void onPushConfigUpdate(String handleName, String type, JSONObject remoteData) {
            configs.add(new Object[]{handleName, type, remoteData});
        }
    };

    @After
    public void tearDown() {
        HomeActivity.jumped = false;
        PushDataCache.getInstance().setUrl(null);
        CommonRouter.getInstance().setILaunchIntercept(null);
        ConfigCenter.unregisterPushConfigUpdateListener(configListener);
    }

    private static BgxPushData brandPush() {
        BgxPushData push = new BgxPushData();
        push.setPushChannel(BgxPushData.AGOO_CHANNEL);
        push.setBrandChannel(true);
        push.setData("{\"title\":\"新订单\",\"text\":\"您有一个新订单\","
                + "\"url\":\"bgxclient://open?pageKey=taking_order_detail&order_id=5\","
                + "\"exts\":{\"msgMap\":\"{\\\"type\\\":\\\"config_center\\\",\\\"handleName\\\":\\\"switch\\\","
                + "\\\"source\\\":\\\"v7\\\",\\\"config\\\":{\\\"voice\\\":\\\"off\\\"}}\"}}");
        return push;
    }

    @Test
    public void brandNotificationOpensItsPageKeyOrWaitsForHomeAndAppliesPushedConfig() {
        CommonRouter.getInstance().setILaunchIntercept(new CommonRouter.ILaunchIntercept() {
            @Override
            public boolean intercept(String key, int flags, Map<String, Object> extras) {
                launched.add(key);
                return true;
            }
        });
        ConfigCenter.registerPushConfigUpdateListener(configListener);
        OctopusListener listener = new OctopusListener(RuntimeEnvironment.getApplication());

        HomeActivity.jumped = false;
        listener.onData(brandPush());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(launched.isEmpty());
        assertEquals("taking_order_detail?pageKey=taking_order_detail&order_id=5", PushDataCache.getInstance().getUrl());
        assertEquals(1, configs.size());
        assertEquals("switch", configs.get(0)[0]);
        assertEquals("v7", configs.get(0)[1]);
        assertEquals("off", ((JSONObject) configs.get(0)[2]).getString("voice"));

        HomeActivity.jumped = true;
        listener.onData(brandPush());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, launched.size());
        assertEquals("taking_order_detail?pageKey=taking_order_detail&order_id=5", launched.get(0));
    }
}
