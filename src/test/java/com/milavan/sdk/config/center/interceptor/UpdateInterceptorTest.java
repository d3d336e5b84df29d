package com.milavan.sdk.config.center.interceptor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.R;
import com.milavan.sdk.config.center.biz.uploader.ApkDownloadDialog;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateInterceptorTest {

    private static Map<String, ConfigModel> upgrade(String version) {
        ConfigModel model = new ConfigModel().setHandle_name("config_center_upgrade").setPage_url(
                "{\"type\":2,\"content\":\"修复了派件列表问题\",\"apkUrl\":\"https://download.example.org/app.apk\",\"version\":\"" + version + "\"}");
        return Collections.singletonMap("config_upgrade", model);
    }

    @Test
    public void higherServerVersionShowsUpgradeDialogAndOthersDoNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "7.25.3";

        assertFalse(ConfigCenter.checkAndShowUpgradeDialog(activity, upgrade("7.25.0"), null));
        assertNull(ShadowDialog.getLatestDialog());

        assertTrue(ConfigCenter.checkAndShowUpgradeDialog(activity, upgrade("7.26.0"), null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ApkDownloadDialog);
        assertTrue(dialog.isShowing());
        assertEquals("修复了派件列表问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lly_upgrade).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lly_force_upgrade).getVisibility());
    }
}
