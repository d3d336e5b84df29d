package com.alipay.mobile.nebulaappproxy.tinymenu;

import android.app.Application;
import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebula.provider.TaConfigProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Closing a mini-app that asked to be told first: the close goes to the page unless the prompt limits are used up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyClosePerformTest {
    private static final String APP_ID = "2021000000000001";
    private MicroApplicationContext host;
    private Page page;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Before
    public void setUp() {
        host = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        host.registerService(TaConfigProvider.class.getName(), new TaConfigProvider() {
            @Override
            public String getTinyAppConfig(String appId, String key) {
                return APP_ID.equals(appId) && "miniAppCloseIntercept".equals(key) ? "{\"appXPromotionModalClose\":1}" : null;
            }

            @Override
            public void loadTinyAppConfig(String appId) {
            }

            @Override
            public void releaseTinyAppConfig(String appId) {
            }
        });
        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("h5_promotionCloseConfig", "{\"app\":3,\"total\":10,\"today\":1}");
        RVProxy.set(RVConfigService.class, config);
        final App app = proxy(App.class, (p, m, a) -> {
            switch (m.getName()) {
                case "isTinyApp": return true;
                case "getAppId": return APP_ID;
                default: return m.getReturnType() == boolean.class ? false : null;
            }
        });
        page = proxy(Page.class, (p, m, a) -> "getApp".equals(m.getName()) ? app : null);
    }

    @After
    public void tearDown() {
        host.unregisterService(TaConfigProvider.class.getName());
        RVProxy.set(RVConfigService.class, null);
        prompts().edit().clear().commit();
    }

    private static android.content.SharedPreferences prompts() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("h5_ipc_storage", Context.MODE_MULTI_PROCESS);
    }

    @Test
    public void closeOfAnAppThatAskedForItGoesToThePageFirst() {
        assertTrue(new TinyClosePerform(page).performClose());
    }

    @Test
    public void closeIsNotHeldOnceAllPromptsAreUsedUp() {
        prompts().edit().putString("currentPromotionCloseTips", "{\"" + APP_ID + "\":1,\"total\":11}").commit();
        assertFalse(new TinyClosePerform(page).performClose());
    }
}
