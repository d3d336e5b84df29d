package com.alipay.mobile.nebulax.resource.sync;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncTaskTest {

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

    /** Each test gets its own databases: the stores keep their helpers in statics. */
    @Before
    @After
    public void freshStores() throws Exception {
        clear(DBUtils.class, "dbHelper");
        clear(AppInfoStorage.class, "dao");
        clear(AppInfoStorage.class, "instance");
        clear(AppStatusStorage.class, "instance");
        Field cache = AppInfoStorage.class.getDeclaredField("appModelCache");
        cache.setAccessible(true);
        ((android.support.v4.util.LruCache<?, ?>) cache.get(null)).evictAll();
    }

    /** One push line carrying a protocol 1.0 payload of the given type for app 2021001 at a version. */
    private static String pushLine(String syncType, String version) {
        JSONObject appInfo = new JSONObject();
        appInfo.put("appId", "2021001");
        appInfo.put("version", version);
        appInfo.put("packageUrl", "https://cdn.test/2021001-" + version + ".amr");
        JSONObject app = new JSONObject();
        app.put("appInfo", appInfo.toJSONString());
        app.put("extendInfo", new JSONObject());
        JSONArray list = new JSONArray();
        list.add(app.toJSONString());
        JSONObject protocol = new JSONObject();
        protocol.put("version", "1.0");
        JSONObject syncInfo = new JSONObject();
        syncInfo.put("protocol", protocol);
        syncInfo.put("appInfoList", list);
        JSONObject payload = new JSONObject();
        payload.put("syncType", syncType);
        payload.put("syncInfo", syncInfo);
        JSONObject line = new JSONObject();
        line.put("pl", payload.toJSONString());
        JSONArray message = new JSONArray();
        message.add(line);
        return message.toJSONString();
    }

    private static AppModel stored(String version) {
        AppInfoStorage.getInstance().clearCache();
        return AppInfoStorage.getInstance().getAppInfo(new AppInfoQuery("2021001").version(version), false);
    }

    @Test
    public void pushedAppInfoIsStoredAndADiscardRemovesIt() {
        // The container's global set-up (NXUtils) registers the environment service.
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        new SyncTask(pushLine("APP_SYNC", "1.0.2")).run();
        AppModel app = stored("1.0.2");
        assertEquals("2021001", app.getAppId());
        assertEquals("https://cdn.test/2021001-1.0.2.amr", app.getAppInfoModel().getPackageUrl());

        new SyncTask(pushLine("APP_DISCARD_SYNC", "1.0.2")).run();
        assertNull(stored("1.0.2"));
    }
}
