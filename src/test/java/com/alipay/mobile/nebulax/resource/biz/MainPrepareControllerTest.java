package com.alipay.mobile.nebulax.resource.biz;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainPrepareControllerTest {

    @After
    public void dropPresets() {
        RVProxy.set(RVResourcePresetProxy.class, null);
    }

    @Test
    public void anAppWithoutInfoFinishesOnTheErrorPage() throws Exception {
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
                calls.add("finish " + startParams.getBoolean("startWithDegradeUrl") + " " + startParams.getString("url"));
            }

            @Override
            public void startApp(PrepareCallbackParam param) {
            }
        };
        // The host registers the preset source (MpaasManifest names ResourcePresetProxyImpl, which
        // is not in the tree); here it holds no presets.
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
        MainPrepareController controller = new MainPrepareController(new PrepareContext("123", new Bundle()), callback);
        controller.start();
        for (int i = 0; i < 50 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(calls.toString(), 1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("finish true "));
        assertTrue(calls.get(0), calls.get(0).endsWith("appId=123&errorCode=40000"));
    }
}
