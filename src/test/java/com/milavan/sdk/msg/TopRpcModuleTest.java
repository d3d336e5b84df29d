package com.milavan.sdk.msg;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.im.IMStatisticsModule;
import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.im.HostRpc;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.creator.TextMessageCreator;
import com.milavan.wireless.im.message.send.MessageSendListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopRpcModuleTest {
    private static final String SEND = "milavan.guoguo.im.send";
    private TestGateway gateway;
    private final List<String> heard = new ArrayList<>();
    private final MessageSendListener listener = new MessageSendListener() {
        @Override public void onStart(Message message) { }
        @Override public void onProgress(Message message, int totalProgress, float pieceProgress) { }
        @Override public void onSuccess(Message message) { heard.add("ok " + message.getMsgId() + " " + message.getStatus()); }
        @Override public void onError(Message message, String errorCode, String errorMessage) { heard.add("error " + errorCode); }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        CDSSContext.init(app, "test");
        HostRpc.reset(app); // no sender kept from another test's RPC module
        IMInitialization.initIMEngine(app, SDKEnv.DAILY, "cs", new IMStatisticsModule());
        IMServiceEngine.getInstance().getDatabaseModule().initContext("7");
    }

    @After
    public void tearDown() throws Exception {
        HostRpc.reset(RuntimeEnvironment.getApplication());
        gateway.close();
    }

    private static Message text(String content) {
        Contact to = new Contact();
        to.setUserId(9L);
        to.setCnUserId(9L);
        to.setMobile("13800000000");
        return new TextMessageCreator(to, 5, content).get();
    }

    @Test
    public void engineSendsThroughTheGatewayAndTakesTheServerIdsOrItsError() throws Exception {
        gateway.data.put(SEND, "{\"msg_id\":77,\"session_id\":5,\"client_unique_key\":\"u1\",\"un_read_cnt\":1}");
        IMServiceEngine.getInstance().getMessageService().messageSender().send(text("hello"), listener);
        TestGateway.await(() -> !heard.isEmpty());

        assertEquals("[ok 77 " + MessageStatus.SEND_SUCCESS + "]", heard.toString());
        Map<String, String> call = gateway.call(SEND);
        assertTrue(call.toString(), String.valueOf(call).contains("hello"));
        assertTrue(call.toString(), String.valueOf(call).contains("13800000000"));

        // the gateway refuses the next one: the sender's listener hears the send error
        gateway.data.remove(SEND);
        IMServiceEngine.getInstance().getMessageService().messageSender().send(text("again"), listener);
        TestGateway.await(() -> heard.size() > 1);
        assertEquals("error send error", heard.get(1));
    }
}
