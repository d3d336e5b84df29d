package com.milavan.sdk.im;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMInitializationTest {

    @After
    public void tearDown() {
        IMServiceEngine.getInstance().logout();
        IMInitialization.sWeakContext = new java.lang.ref.WeakReference<>(null);
    }

    private static Conversation unread(String id, int count) {
        Conversation c = new Conversation();
        c.setConversationId(id);
        c.setUnReadCount(count);
        c.setShowTime(new Date(1000));
        c.setGmtCreate(new Date(1000));
        c.setGmtModified(new Date(1000));
        return c;
    }

    @Test
    public void loggedInUsersUnreadTotalBecomesTheCappedMessageTabBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CDSSContext.init(app, "test"); // the data-sync client, started before login as the app's CDSS task does
        IMInitialization.initIMEngine(app, SDKEnv.DAILY, "cs", new IMStatisticsModule());
        IMServiceEngine.getInstance().getDatabaseModule().initContext("7");
        ConversationStoreImpl store = new ConversationStoreImpl();
        store.insert(unread("a", 60));
        store.insert(unread("b", 45));
        User user = new User();
        user.setUserId("7");
        user.setName("Ann");

        IMInitialization.login(app, user);
        String badge = null;
        for (int i = 0; i < 100 && badge == null; i++) {
            Thread.sleep(20);
            badge = app.getSharedPreferences("redpoint", Context.MODE_PRIVATE).getString("tab_message", null);
        }
        assertEquals("99+", badge);
    }
}
