package com.alipay.mobile.framework.permission;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void reset() throws Exception {
        Locale.setDefault(locale);
        Field cached = PermissionHelper.class.getDeclaredField("miui11Supported");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void descriptionsAreInterleavedOnlyOnMiui11InChineseWithTheSwitchOn() {
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        assertSame(asked, PermissionHelper.addExtraDescriptionToPermissions(asked, null));

        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        Locale.setDefault(Locale.forLanguageTag("zh-Hans"));
        assertSame(asked, PermissionHelper.addExtraDescriptionToPermissions(asked, null));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("permission_desc_miui11_enable", true).commit();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, "scan", Manifest.permission.READ_CONTACTS, ""},
                PermissionHelper.addExtraDescriptionToPermissions(asked,
                        Collections.singletonMap(Manifest.permission.CAMERA, "scan")));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, "以便您使用扫码支付、刷脸、拍照/视频等功能"},
                PermissionHelper.addExtraDescriptionToPermissions(new String[]{Manifest.permission.CAMERA}, null));
        String[] bad = {Manifest.permission.CAMERA, "camera"};
        assertSame(bad, PermissionHelper.addExtraDescriptionToPermissions(bad, null));
    }
}
