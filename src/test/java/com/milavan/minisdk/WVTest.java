package com.milavan.minisdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.webview.WVSchemeInterceptService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web container is set up for the chosen environment with the app's keys and the app's services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WVTest {

    private static Object get(Class<?> c, Object owner, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void set(Class<?> c, Object owner, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    @After
    public void tearDown() throws Exception {
        set(WindVaneSDK.class, null, "logOpen", false);
        set(WindVaneSDK.class, null, "envMode", EnvEnum.ONLINE);
        set(WindVaneSDK.class, null, "appParams", null);
        set(WindVaneSDK.class, null, "context", null);
        set(WVCamera.class, null, "uploadService", null);
        set(WVSchemeInterceptService.class, null, "processor", null);
        set(WVPackageAppService.class, null, "config", null);
        set(WVCoreSettings.class, WVCoreSettings.getInstance(), "coreEventCallback", null);
    }

    @Test
    public void containerGetsEnvironmentLogSwitchKeysAndServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WV.init(app, 2, "app-key", "uc-sec");
        assertEquals(EnvEnum.PRE, get(WindVaneSDK.class, null, "envMode"));
        assertEquals(true, get(WindVaneSDK.class, null, "logOpen"));
        WVAppParams params = (WVAppParams) get(WindVaneSDK.class, null, "appParams");
        assertEquals("app-key", params.appKey);
        assertArrayEquals(new String[]{"uc-sec"}, params.ucsdkappkeySec);
        assertEquals(TBUploadService.class, get(WVCamera.class, null, "uploadService"));
        assertNotNull(get(WVSchemeInterceptService.class, null, "processor"));
        assertNotNull(get(WVPackageAppService.class, null, "config"));
        assertNotNull(get(WVCoreSettings.class, WVCoreSettings.getInstance(), "coreEventCallback"));

        WV.init(app, 3, "app-key", "uc-sec");
        assertEquals(EnvEnum.ONLINE, get(WindVaneSDK.class, null, "envMode"));
        assertEquals(false, get(WindVaneSDK.class, null, "logOpen"));
        WV.init(app, 1, "app-key", "uc-sec");
        assertEquals(EnvEnum.DAILY, get(WindVaneSDK.class, null, "envMode"));
    }
}
