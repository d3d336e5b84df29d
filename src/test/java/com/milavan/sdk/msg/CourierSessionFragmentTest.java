package com.milavan.sdk.msg;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.data.EnvType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourierSessionFragmentTest {
    private final List<String> launched = new ArrayList<>();
    private final CommonRouter.OnLaunchListener listener = new CommonRouter.OnLaunchListener() {
        @Override
        public void onLaunch(String key, int flags, Map<String, Object> extras) {
            launched.add(key + (extras != null && extras.containsKey("conversationId") ? " " + extras.get("conversationId") : ""));
        }
    };

    @After
    public void tearDown() {
        CommonRouter.getInstance().unregisterOnLaunchListener(listener);
    }

    private static Conversation conversation(String id, String type, int unread) {
        Conversation c = new Conversation();
        c.setConversationId(id);
        c.setConversationType(type);
        c.setLink("im://conversation?receiverId=9");
        c.setUnReadCount(unread);
        c.setShowTime(new Date(1000));
        c.setGmtCreate(new Date(1000));
        c.setGmtModified(new Date(1000));
        return c;
    }

    @Test
    public void tapOpensThePageOfTheConversationTypeAndMarksAssistantsRead() throws Exception {
        IMServiceEngine.getInstance().configure(RuntimeEnvironment.getApplication(), "app", EnvType.DAILY);
        IMServiceEngine.getInstance().getDatabaseModule().initContext("7");
        ConversationStoreImpl store = new ConversationStoreImpl();
        Conversation batch = store.insert(conversation("batch", "TT_BATCH_ASSISTANT", 3));
        Conversation sms = store.insert(conversation("sms", "bgxsmstask", 2));
        Conversation chat = store.insert(conversation("chat", "P2P", 4));
        // the router as RouterHelper.init sets it up first
        com.milavan.wireless.sdk.router.Router.getInstance().init(new com.milavan.wireless.sdk.router.Config()
                .application(RuntimeEnvironment.getApplication()).schemeHost("tms", "bgx"));
        CommonRouter.getInstance().registerOnLaunchListener(listener);
        CourierSessionFragment fragment = new CourierSessionFragment();
        // a read is stored before the reader tells of the change
        final CountDownLatch reads = new CountDownLatch(2);
        ConversationChangeListener changes = conversations -> reads.countDown();
        IMServiceEngine.getInstance().getConversationService().addConversationChangeListener(changes);

        fragment.onItemClick(batch);
        fragment.onItemClick(sms);
        fragment.onItemClick(chat);
        Conversation noLink = conversation("nolink", "P2P", 1);
        noLink.setLink(null);
        fragment.onItemClick(noLink);

        assertEquals("[delivery_group_mail_list, bgx_group_list, "
                + "my_conversation?receiverId=9&openSource=P2P&namespace=message_box chat]", launched.toString());
        assertTrue(reads.await(5, TimeUnit.SECONDS));
        IMServiceEngine.getInstance().getConversationService().removeConversationChangeListener(changes);
        assertEquals(0, store.query("batch").getUnReadCount());
        assertEquals(0, store.query("sms").getUnReadCount());
        assertEquals(4, store.query("chat").getUnReadCount());
    }
}
