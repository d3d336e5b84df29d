package com.alipay.mobile.nebulax.inside;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyHelperPackageTest {

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private RVEnvironmentService previousEnv;

    @Before
    public void saveEnv() {
        previousEnv = RVProxy.get(RVEnvironmentService.class);
    }

    @After
    public void restoreEnv() {
        RVProxy.set(RVEnvironmentService.class, previousEnv);
    }

    /** Each test gets its own databases and folders: the stores keep them in statics. */
    @Before
    @After
    public void freshStores() throws Exception {
        clear(DBUtils.class, "dbHelper");
        clear(AppInfoStorage.class, "dao");
        clear(AppInfoStorage.class, "instance");
        clear(AppStatusStorage.class, "instance");
        clear(InternalUtils.class, "installRootPath");
        Field cache = AppInfoStorage.class.getDeclaredField("appModelCache");
        cache.setAccessible(true);
        ((android.support.v4.util.LruCache<?, ?>) cache.get(null)).evictAll();
    }

    @Test
    public void aKnownAppIsAvailableOnlyOnceItsPackageIsInstalled() throws Exception {
        // The container's global set-up (NXUtils) registers the environment service.
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        AppModel app = NXResourceUtils.fromStringV1("{\"appInfo\":\"{\\\"appId\\\":\\\"2021001\\\","
                + "\\\"version\\\":\\\"1.0.2\\\",\\\"packageUrl\\\":\\\"https://cdn.test/2021001.amr\\\"}\",\"extendInfo\":{}}",
                AppInfoScene.ONLINE);
        AppInfoStorage.getInstance().saveAppInfo(app, false);
        assertFalse(TinyHelper.isAppIdAvailable("2021001"));

        File download = InternalUtils.getDownloadFile(app);
        download.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(download))) {
            zip.putNextEntry(new ZipEntry("2021001.tar"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        final List<Boolean> results = new ArrayList<>();
        RVProxy.get(RVResourceManager.class).installApp(app, (success, installPath) -> results.add(success));

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertTrue(TinyHelper.isAppIdAvailable("2021001"));
    }

    @Test
    public void aPackageThatDoesNotUnzipIsNotInstalled() throws Exception {
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        AppModel app = NXResourceUtils.fromStringV1("{\"appInfo\":\"{\\\"appId\\\":\\\"2021002\\\","
                + "\\\"version\\\":\\\"1.0.0\\\"}\",\"extendInfo\":{}}", AppInfoScene.ONLINE);
        File download = InternalUtils.getDownloadFile(app);
        download.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(download)) {
            out.write("not a zip".getBytes());
        }

        assertFalse(InternalUtils.installApp(app, null));
    }
}
