package com.milavan.wireless.sdk.event.hybrid.weex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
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
public class WXEventModuleTest {

    static class RecordingInstance extends WXSDKInstance {
        final List<String> fired = new ArrayList<>();

        RecordingInstance(Context context) {
            super(context);
        }

        @Override
        public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
            fired.add(eventName + "=" + JSON.toJSONString(params.get("data")));
        }
    }

    private static WXEventModule moduleOf(WXSDKInstance instance) {
        WXEventModule module = new WXEventModule();
        module.mWXSDKInstance = instance;
        return module;
    }

    @Test
    public void postedDataReachesRegisteredPagesUntilTheirActivityIsDestroyed() {
        RecordingInstance listPage = new RecordingInstance(RuntimeEnvironment.getApplication());
        RecordingInstance sender = new RecordingInstance(RuntimeEnvironment.getApplication());
        WXEventModule list = moduleOf(listPage);
        list.registerEvent("orderChanged", null);

        moduleOf(sender).post("orderChanged", "{\"data\":{\"id\":7}}", null);
        assertEquals("[orderChanged={\"id\":7}]", listPage.fired.toString());
        assertEquals(0, sender.fired.size());

        list.onActivityDestroy();
        moduleOf(sender).post("orderChanged", "{\"data\":{\"id\":8}}", null);
        assertEquals(1, listPage.fired.size());
    }
}
