package com.milavan.sdk.init;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.push.ACCSListener;
import com.milavan.sdk.user.push.AgooListener;
import com.milavan.sdk.user.push.AccsVoiceListener;
import com.milavan.sdk.user.push.ContainerListener;
import com.milavan.sdk.user.push.JSEngineListener;
import com.milavan.sdk.user.push.OctopusListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccsTaskTest {

    @After
    public void tearDown() throws Exception {
        ACCSPushManager.getInstance().getAccsListeners().clear();
        com.milavan.sdk.user.push.ACCSPushManager.clearListener();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void startTaskAttachesThePushListenersOnlyWithConfig() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ACCSPushManager.getInstance().getAccsListeners().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");

        new AccsTask("Accs", false).doTask();
        assertEquals(0, ACCSPushManager.getInstance().getAccsListeners().size());

        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        config.channel = "BAOGUOXIA";
        config.evn = SDKEnv.DAILY;
        config.appKey = "24681357";
        new AccsTask("Accs", false).doTask();

        List<Class<?>> kinds = new ArrayList<>();
        for (IACCSListener listener : ACCSPushManager.getInstance().getAccsListeners()) {
            kinds.add(listener.getClass());
        }
        assertEquals(6, kinds.size());
        assertTrue(kinds.contains(AgooListener.class));
        assertTrue(kinds.contains(ACCSListener.class));
        assertTrue(kinds.contains(AccsVoiceListener.class));
        assertTrue(kinds.contains(OctopusListener.class));
        assertTrue(kinds.contains(JSEngineListener.class));
        assertTrue(kinds.contains(ContainerListener.class));
    }
}
