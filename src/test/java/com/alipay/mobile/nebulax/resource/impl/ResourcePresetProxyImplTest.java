package com.alipay.mobile.nebulax.resource.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.preset.PresetAppLookup;
import com.alipay.mobile.nebulax.resource.biz.receiver.PresetUtil;
import com.milavan.minisdk.provider.MyPresetProviderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Preset apps and their bundled packages come from the app's preset provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePresetProxyImplTest {

    @Before
    public void setUp() {
        RVProxy.set(RVResourcePresetProxy.class, new ResourcePresetProxyImpl());
    }

    @After
    public void tearDown() {
        RVProxy.set(RVResourcePresetProxy.class, null);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(H5AppCenterPresetProvider.class.getName());
    }

    @Test
    public void presetAppsAndPackagesComeFromTheProvider() {
        // no provider set up: no preset apps
        assertNull(PresetAppLookup.findPresetAppInfo("66666692"));
        assertNull(PresetUtil.getPresetVersion("66666692"));

        H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new MyPresetProviderImpl() {
            @Override
            public InputStream getPresetAppInfo() {
                return new ByteArrayInputStream(("[{\"app_id\":\"66666692\",\"version\":\"0.8.2012162212.57\",\"name\":\"Common\"},"
                        + "{\"name\":\"no id\"}]").getBytes(StandardCharsets.UTF_8));
            }
        });
        assertEquals("0.8.2012162212.57", PresetUtil.getPresetVersion("66666692"));
        AppInfo info = PresetAppLookup.findPresetAppInfo("66666692");
        assertEquals("0.8.2012162212.57", info.version);
        assertEquals("Common", info.name);
        assertNull(PresetAppLookup.findPresetAppInfo("20000067"));
        assertNull(PresetUtil.getPresetVersion("20000067"));
    }
}
