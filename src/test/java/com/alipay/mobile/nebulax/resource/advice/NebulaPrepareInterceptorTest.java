package com.alipay.mobile.nebulax.resource.advice;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.MainPrepareController;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaPrepareInterceptorTest {

    private RVConfigService previousConfig;
    private RVEnvironmentService previousEnv;
    private final RVConfigService.Local config = new RVConfigService.Local();

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The stores keep their databases and folders in statics: each test gets its own. */
    private static void freshStores() throws Exception {
        clear(DBUtils.class, "dbHelper");
        clear(AppInfoStorage.class, "dao");
        clear(AppInfoStorage.class, "instance");
        clear(AppStatusStorage.class, "instance");
        clear(InternalUtils.class, "installRootPath");
        Field cache = AppInfoStorage.class.getDeclaredField("appModelCache");
        cache.setAccessible(true);
        ((android.support.v4.util.LruCache<?, ?>) cache.get(null)).evictAll();
    }

    @Before
    public void setUp() throws Exception {
        freshStores();
        previousConfig = RVProxy.get(RVConfigService.class);
        RVProxy.set(RVConfigService.class, config);
        // The container's global set-up (NXUtils) registers the environment service.
        previousEnv = RVProxy.get(RVEnvironmentService.class);
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        // The host registers the preset source; here it holds no presets.
        RVProxy.set(RVResourcePresetProxy.class, new RVResourcePresetProxy() {
            @Override
            public Map<String, AppModel> getPresetAppInfos() {
                return Collections.emptyMap();
            }

            @Override
            public Map<String, PresetPackage> getPresetPackage() {
                return Collections.emptyMap();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        RVProxy.set(RVConfigService.class, previousConfig);
        RVProxy.set(RVEnvironmentService.class, previousEnv);
        RVProxy.set(RVResourcePresetProxy.class, null);
        freshStores();
    }

    private static AppModel saveApp(String version) {
        // the package host is this machine: the background download of the newer package fails at once
        AppModel app = NXResourceUtils.fromStringV1("{\"appInfo\":\"{\\\"appId\\\":\\\"2021002\\\",\\\"version\\\":\\\""
                + version + "\\\",\\\"packageUrl\\\":\\\"http://127.0.0.1:9/2021002-" + version + ".amr\\\"}\","
                + "\"container\":\"{\\\"launchParams\\\":{}}\",\"extendInfo\":{}}", AppInfoScene.ONLINE);
        AppInfoStorage.getInstance().saveAppInfo(app, false);
        return app;
    }

    @Test
    public void aNewVersionNotInstalledYetStartsOnTheInstalledOneWhenDowngradeIsOn() throws Exception {
        File installed = new File(InternalUtils.getInstalledPath(saveApp("1.0.0")));
        installed.mkdirs();
        new File(installed, "2021002.tar").createNewFile();
        saveApp("2.0.0");
        config.putConfig("h5_downgradePreparetimelimit", "{\"h5\":\"yes\"}");

        final List<String> calls = new CopyOnWriteArrayList<>();
        PrepareCallback callback = new PrepareCallback() {
            @Override
            public void showLoading(boolean show, EntryInfo entryInfo) {
            }

            @Override
            public void updateLoading(EntryInfo entryInfo) {
            }

            @Override
            public void prepareAbort() {
                calls.add("abort");
            }

            @Override
            public void prepareFail(PrepareData prepareData, PrepareException exception) {
                calls.add("fail " + exception.getCode());
            }

            @Override
            public void prepareFinish(PrepareData prepareData, AppModel appInfo, Bundle startParams, Bundle sceneParams) {
                calls.add("finish " + appInfo.getAppVersion() + " highest " + prepareData.getData().getString("highestVer")
                        + " " + sceneParams.getString("strategy") + " " + sceneParams.getString("downV")
                        + " local " + startParams.getBoolean("is_local"));
            }

            @Override
            public void startApp(PrepareCallbackParam param) {
            }
        };
        // as the client starter builds it
        MainPrepareController controller = new MainPrepareController(new PrepareContext("2021002", new Bundle()), callback);
        controller.setInterceptors(Collections.<StepInterceptor>singletonList(new NebulaPrepareInterceptor()));
        controller.start();
        for (int i = 0; i < 50 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Collections.singletonList("finish 1.0.0 highest 2.0.0 downgrade 1.0.0 local true"), calls);
    }
}
