package com.milavan.wireless.sdk.poplayer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.sdk.util.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNPoplayerHelperTest {

    @Test
    public void configPopupIsBroadcastAsAPopEventWithItsLevelAndIdsAndNeedsAType() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        final List<Intent> pops = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pops.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("com.alibaba.poplayer.PopLayer.action.POP"));
        try {
            CNPoplayerHelper.showNormalPoplayerWithConfig("42", new HashMap<String, String>());
            Map<String, String> config = new HashMap<>();
            config.put("type", "web");
            CNPoplayerHelper.showNormalPoplayerWithConfig("42", config);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, pops.size());
            String event = pops.get(0).getStringExtra("event");
            Uri uri = Uri.parse(event.substring("poplayer://".length()));
            assertEquals("config_pop_layer", uri.getPath());
            assertEquals("web", uri.getQueryParameter("type"));
            assertEquals("42", uri.getQueryParameter("uuid"));
            assertEquals("42", uri.getQueryParameter("indexId"));
            assertEquals("50", uri.getQueryParameter("level"));
            assertEquals("directly", uri.getQueryParameter("openType"));
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
    }
}
