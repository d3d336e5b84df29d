package com.milavan.sdk.msg.redpacket;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnRedPacketMessageClickHandlerTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        IMInitialization.sWeakContext = new java.lang.ref.WeakReference<>(null);
        gateway.close();
    }

    @Test
    public void pickableRedPacketOpensTheUnopenedPageAndAnUnknownStatusOpensNone() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        IMServiceEngine.getInstance().configure(RuntimeEnvironment.getApplication(), "app", EnvType.DAILY);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> done = new ArrayList<>();
        Action<Boolean> listener = new Action<Boolean>() {
            @Override
            public void done(Boolean opened) {
                done.add(opened);
            }
        };
        Message message = new Message();
        message.setAuthorUserId(31);
        message.setContent("{\"clusterId\":77,\"tip\":\"thanks\"}");
        IMInitialization.sWeakContext = new java.lang.ref.WeakReference<android.content.Context>(chat);
        OnRedPacketMessageClickHandler handler = new OnRedPacketMessageClickHandler(chat);

        gateway.data.put("milavan.nbmarketcenter.redpacket.receivable.validate",
                "{\"status\":1,\"nick\":\"Ann\",\"memo\":\"good luck\"}");
        handler.onClick(message, listener);
        TestGateway.await(() -> !done.isEmpty());
        assertEquals("77", gateway.call("milavan.nbmarketcenter.redpacket.receivable.validate").get("cluster_id"));
        assertEquals("[true]", done.toString());
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(PickupRedPacketActivity.class.getName(), page.getComponent().getClassName());
        RedPacketViewModel model = (RedPacketViewModel) page.getSerializableExtra("red_packet");
        assertEquals("Ann", model.getRedPacketSenderName());
        assertEquals("good luck", model.getTip());
        assertEquals(77, model.getClusterId());
        assertEquals(31, model.getSenderId());

        done.clear();
        gateway.data.put("milavan.nbmarketcenter.redpacket.receivable.validate", "{\"status\":9}");
        handler.onClick(message, listener);
        TestGateway.await(() -> !done.isEmpty());
        assertEquals("[false]", done.toString());
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertNull("no error is shown for it", ShadowToast.getLatestToast());
    }
}
