package com.milavan.wireless.sdk.platform.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.milavan.wireless.sdk.platform.event.interceptor.Interceptor;
import com.milavan.wireless.sdk.platform.event.weex.WXPlatformEventModule;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPlatformEventModuleTest {

    static class RecordingInstance extends WXSDKInstance {
        final List<String> fired = new ArrayList<>();

        RecordingInstance(Context context) {
            super(context);
        }

        @Override
        public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
            fired.add(eventName + "=" + params.get("data"));
        }
    }

    private static WXPlatformEventModule moduleOf(WXSDKInstance instance) {
        WXPlatformEventModule module = new WXPlatformEventModule();
        module.mWXSDKInstance = instance;
        return module;
    }

    @Test
    public void sentEventReachesOnlyTheRegisteredTargetPageUnlessIntercepted() {
        RecordingInstance listPage = new RecordingInstance(RuntimeEnvironment.getApplication());
        RecordingInstance sender = new RecordingInstance(RuntimeEnvironment.getApplication());
        moduleOf(listPage).register("{\"eventId\":\"orderChanged\",\"data\":{\"from\":{\"type2\":\"orderList\"}}}", null);

        String send = "{\"eventId\":\"orderChanged\",\"to\":{\"type2\":\"orderList\"}}";
        moduleOf(sender).send(send, null);
        moduleOf(sender).send("{\"eventId\":\"notRegistered\",\"to\":{\"type2\":\"orderList\"}}", null);

        assertEquals(1, listPage.fired.size());
        assertEquals("orderChanged=" + send, listPage.fired.get(0));
        assertEquals(0, sender.fired.size());

        EventCenter.getInstance().addInterceptors(new Interceptor() {
            @Override
            public boolean run(Event event) {
                return "orderChanged".equals(event.eventId);
            }
        });
        moduleOf(sender).send(send, null);
        assertEquals(1, listPage.fired.size());
    }
}
