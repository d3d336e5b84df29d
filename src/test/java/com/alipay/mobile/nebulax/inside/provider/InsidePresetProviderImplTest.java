package com.alipay.mobile.nebulax.inside.provider;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InsidePresetProviderImplTest {

    @Test
    public void suppliesThePresetPathAndCommonAppAndNoInfoWithoutTheAsset() {
        InsidePresetProviderImpl provider = new InsidePresetProviderImpl();
        assertEquals("nebulaPreset/", provider.getH5PresetPkg().getPresetPath());
        assertEquals(Collections.singleton("66666692"), provider.getCommonResourceAppList());
        assertTrue(provider.getEnableDegradeApp().isEmpty());
        assertNull(provider.getPresetAppInfo());
    }
}
