package com.milavan.sdk.msg;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.im.IMStatisticsModule;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.TopicModel;
import com.milavan.wireless.im.IMServiceEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CDSSInitManagerTest {

    @After
    public void tearDown() {
        CDSSInitManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        IMServiceEngine.getInstance().logout();
        IMInitialization.sWeakContext = new java.lang.ref.WeakReference<>(null);
    }

    @Test
    public void loginBindsTheCourierSubscribesTheTemplateTopicAndLogsIntoImUntilLogout() {
        Application app = RuntimeEnvironment.getApplication();
        CDSSInitManager manager = CDSSInitManager.getInstance(app);
        manager.init(SDKEnv.DAILY, "9.1", "ttid-1"); // as the app's CDSS task starts it
        IMInitialization.initIMEngine(app, SDKEnv.DAILY, "cs", new IMStatisticsModule());
        assertEquals("cpsdk_android_YOUR_ACCS_APP_KEY_DEBUG_v1", CDSSContext.group);
        assertEquals("ttid-1", CDSSContext.kvParams.get("ttid"));

        User user = new User();
        user.setUserId("7");
        user.setName("Ann");
        manager.login("ignored", user);

        assertEquals("7", CDSSContext.getBindUser());
        TopicModel topic = TopicManager.getInstance().getTopic("delivery_msg_template");
        assertEquals("1.0", topic.topicDO.version);
        assertEquals(7L, IMServiceEngine.getInstance().currentUserId());

        manager.logout();
        assertNull(CDSSContext.getBindUser());
    }
}
