package com.milavan.wireless.hybridx.framework.util;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class PermissionUtilTest {

    private final List<String> got = new ArrayList<>();
    private final PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
            got.add("granted " + Arrays.toString(permissions));
        }

        @Override
        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
            got.add("denied " + Arrays.toString(permissions));
        }
    };

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void heldPermissionsAreGrantedWithoutAskingTheSystem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtil.requestPermission(callback, new String[]{Manifest.permission.CAMERA});
        assertEquals("[granted [android.permission.CAMERA]]", got.toString());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void missingPermissionIsAskedThroughPermissionActivityAndReportedBack() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        PermissionUtil.requestPermission(callback, new String[]{Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE});
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE),
                Arrays.asList(asked.getStringArrayExtra(PermissionActivity.KEY_PERMISSIONS)));

        ActivityController<PermissionActivity> page = Robolectric.buildActivity(PermissionActivity.class, asked).setup();
        int code = asked.getIntExtra(PermissionActivity.KEY_REQUEST_CODE, -1);
        page.get().onRequestPermissionsResult(code, asked.getStringArrayExtra(PermissionActivity.KEY_PERMISSIONS),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[denied [android.permission.CAMERA, android.permission.CALL_PHONE]]", got.toString());
        assertTrue(page.get().isFinishing());
        // the code is spent: a second answer is not ours any more
        assertEquals(false, PermissionUtil.onRequestPermissionsResult(code, new String[0], new int[0]));
    }
}
