package com.milavan.sdk.router;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.sdk.config.center.ConfigCenter;

import java.util.concurrent.TimeUnit;

import me.dm7.barcodescanner.zbar.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
// the scanner package is loaded in the sandbox, where its native library load is passed over
@Config(application = Application.class, instrumentedPackages = "com.milavan.base.scanner")
public class RouteScanUpdateActivityTest {

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.milavan.sdk.config.center.ConfigCenterHelper"), "instance", null);
    }

    private static Result scanned(String text) {
        Result result = new Result();
        result.setContents(text);
        return result;
    }

    @Test
    public void scannedRouteIsAppendedToTheRemoteConfigAndOtherCodesAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        RouteScanUpdateActivity screen = Robolectric.buildActivity(RouteScanUpdateActivity.class).setup().get();

        screen.handleResult(0, scanned("hello"));
        assertEquals("配置信息非法", ShadowToast.getTextOfLatestToast());

        screen.handleResult(0, scanned("{\"key\":\"test_page\",\"handle_name\":\"cp://h5\",\"page_url\":\"https://example.invalid/t\"}"));
        assertEquals("https://example.invalid/t", ConfigCenter.getUrlMaps(app).get("test_page").getPage_url());
        assertEquals("cp://h5", ConfigCenter.getUrlMaps(app).get("test_page").getHandle_name());

        // a second code while the first is being applied is ignored
        screen.handleResult(0, scanned("{\"key\":\"other\",\"handle_name\":\"cp://h5\",\"page_url\":\"https://example.invalid/o\"}"));
        assertNull(ConfigCenter.getUrlMaps(app).get("other"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("配置成功,请重启", ShadowToast.getTextOfLatestToast());
    }
}
