package com.milavan.sdk.msg;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.messagecenter.R;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.im.IMStatisticsModule;
import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.im.HostRpc;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageActivityTest {
    private static final String CONVERT = "milavan.guoguo.im.convert.newaccount";
    private static final Uri LINK = Uri.parse("guoguo://im/dingdong_message?mobile=ENC-1&receiverId=9&mailNo=M1&openSource=order");
    private TestGateway gateway;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        CDSSContext.init(app, "test");
        HostRpc.reset(app);
        IMInitialization.initIMEngine(app, SDKEnv.DAILY, "cs", new IMStatisticsModule());
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<MessageActivity> controller : opened) {
            controller.destroy(); // takes its message pipelines off the engine
        }
        HostRpc.reset(RuntimeEnvironment.getApplication());
        IMInitialization.sWeakContext = new java.lang.ref.WeakReference<>(null);
        gateway.close();
    }

    private final List<ActivityController<MessageActivity>> opened = new ArrayList<>();

    private MessageActivity open() {
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, new Intent(Intent.ACTION_VIEW, LINK));
        opened.add(controller);
        return controller.setup().get();
    }

    @Test
    public void customerLinkIsConvertedToAnImAccountAndOpensItsChat() throws Exception {
        Contact me = new Contact();
        me.setUserId(7L);
        IMServiceEngine.getInstance().login(me);
        gateway.data.put(CONVERT, "{\"session_id\":55,\"receiver_id\":\"9\",\"receiver_nick\":\"Bob\",\"mobile\":\"138****0000\",\"send_strategy\":\"im\"}");

        MessageActivity chat = open();
        TestGateway.await(() -> chat.getSupportFragmentManager().findFragmentById(R.id.activity_message) != null);

        Map<String, String> call = gateway.call(CONVERT);
        assertTrue(String.valueOf(call), String.valueOf(call).contains("ENC-1"));
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.activity_message) instanceof CourierMessageFragment);
        assertEquals("Bob", chat.getTitle().toString());

        // what the courier writes here carries the customer's mobile and the order's mail number
        Contact bob = new Contact();
        bob.setUserId(9L);
        Message hi = IMServiceEngine.getInstance().getMessageService().buildTextMessageCreator(bob, 55, "hi").get();
        JSONObject extend = JSON.parseObject(hi.getExtend());
        assertEquals("138****0000", extend.getString("mobile"));
        assertEquals("M1", extend.getString("mailNo"));
        assertEquals(1, hi.getSendStrategy());
    }

    @Test
    public void conversionAnsweredAfterTheCourierLeftTheChatIsNotAppliedToIt() throws Exception {
        Contact me = new Contact();
        me.setUserId(7L);
        IMServiceEngine.getInstance().login(me);
        gateway.data.put(CONVERT, "{\"session_id\":55,\"receiver_id\":\"9\",\"receiver_nick\":\"Bob\",\"mobile\":\"138****0000\",\"send_strategy\":\"im\"}");

        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, new Intent(Intent.ACTION_VIEW, LINK));
        MessageActivity chat;
        synchronized (gateway.calls) { // the gateway answers only once the courier has left
            chat = controller.setup().get();
            controller.pause().stop().destroy();
        }
        TestGateway.await(() -> "Bob".equals(String.valueOf(chat.getTitle())));

        assertTrue(gateway.call(CONVERT) != null);
        assertNotEquals("Bob", String.valueOf(chat.getTitle()));
    }

    @Test
    public void chatClosesWhenTheImEngineIsNotLoggedInOrTheAccountCannotBeConverted() throws Exception {
        assertTrue(open().isFinishing());

        Contact me = new Contact();
        me.setUserId(7L);
        IMServiceEngine.getInstance().login(me);
        MessageActivity chat = open(); // the gateway has no account for this customer
        TestGateway.await(chat::isFinishing);
        assertTrue(chat.isFinishing());
    }
}
