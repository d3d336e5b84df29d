package com.milavan.wireless.sdk.poplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.wireless.sdk.util.ContextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNPoplayerTest {

    @After
    public void reset() throws Exception {
        Field f = CNPoplayer.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        ContextUtil.setContext(null);
    }

    @Test
    public void triggersBroadcastPopAndFragmentEventsWithEncodedParamsUnlessDisabled() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app); // as CsApp does
        CNPoplayer.getInstance().init(app);
        final List<String> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.alibaba.poplayer.PopLayer.action.POP");
        filter.addAction("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("event") + "|" + intent.getStringExtra("param") + "|"
                        + intent.getStringExtra("fragment_name") + "|" + intent.getStringExtra("fragment_param"));
            }
        }, filter);

        CNPoplayer.getInstance().actionPop("config_pop_layer", Collections.singletonMap("uuid", "a b"));
        Bundle extra = new Bundle();
        extra.putString("tab", "home");
        CNPoplayer.getInstance().requestPoplayerInner("HomePageFragment", extra);
        CNPoplayer.getInstance().setPoplayerEnable(false);
        CNPoplayer.getInstance().actionPop("config_pop_layer");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, got.size());
        assertEquals("poplayer://config_pop_layer|uuid=a%20b|null|null", got.get(0));
        assertEquals("null|null|Self.HomePageFragment|tab=home", got.get(1));
    }
}
