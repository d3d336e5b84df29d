package com.milavan.task.hx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.milavan.base.service.BgxConfigService;
import com.milavan.component.hooks.LifecycleManager;
import com.milavan.component.insight.InsightRuntime;
import com.milavan.cs.InsightProcessor;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.milavan.wireless.sdk.dplatform.hybridx.HybridXIniter;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxInsightApiTest {

    public static class TaskPage extends Activity {
    }

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        set("insightRuntime", new InsightRuntime());
        set("processor", null);
    }

    private static void set(String name, Object value) throws Exception {
        Field f = LifecycleManager.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(LifecycleManager.getInstance(), value);
    }

    private static void call(Activity activity, String api, String params) {
        HeWeexContext c = new HeWeexContext(activity, null, "appinsight", api, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { }
            @Override public void invokeAndKeepAlive(Object data) { }
        });
        HeManager.getInstance().process(c);
    }

    @Test
    public void pagesPushChangeAndCloseInsightModulesOfTheirActivity() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(app);
        HybridXIniter.init();
        LifecycleManager manager = LifecycleManager.getInstance();
        manager.init(app, new InsightProcessor());
        Activity page = Robolectric.buildActivity(TaskPage.class).setup().get();

        call(page, "pushModule", "{\"moduleKey\":\"scan\",\"moduleName\":\"Scan\",\"extras\":{\"a\":1}}");
        assertEquals(true, manager.currentTrace().get("i_t_trace").endsWith("scan"));

        call(page, "changModule", "{\"moduleKey\":\"list\",\"moduleName\":\"List\"}");
        String trace = manager.currentTrace().get("i_t_trace");
        assertEquals(true, trace.endsWith("list"));
        assertEquals(false, trace.contains("scan"));

        call(page, "closeModule", "{\"moduleKey\":\"list\"}");
        assertEquals(trace, manager.currentTrace().get("i_t_trace"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("TaskPage", manager.currentTrace().get("i_t_trace"));
    }
}
