package com.milavan.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.permission.bean.PermissionTrigger;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class PermissionCheckerTest {

    private final List<String> got = new ArrayList<>();
    private final IPermissionCheck callback = new IPermissionCheck() {
        @Override
        public void onCheckResult(boolean isGranted, PermissionTrigger trigger) {
            got.add(isGranted + " " + (trigger == null ? null : trigger.getKey()));
        }
    };
    private Activity page;

    @Before
    public void setUp() {
        PermissionChecker.addAutoPCheck("{\"permissions\":["
                + "{\"type\":\"action\",\"key\":\"doCall\",\"scence\":\"normal\",\"perms\":[\"android.permission.CALL_PHONE\"]},"
                + "{\"type\":\"router\",\"key\":\"scan\",\"keys\":[\"scan2\"],\"scence\":\"before\",\"block\":true,"
                + "\"perms\":[\"android.permission.CAMERA\"]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // the app's own rule file is empty; later screens must not meet these rules
        ((java.util.Map<?, ?>) ReflectionHelpers.getField(PermissionHolder.getInstance(), "_triggers")).clear();
    }

    private CNPermissionActivity openAskedScreen() {
        Intent asked = shadowOf(page).getNextStartedActivity();
        assertEquals(CNPermissionActivity.class.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(CNPermissionActivity.class, asked).setup().get();
    }

    @Test
    public void actionRuleAsksThroughThePermissionScreenAndReportsTheResult() {
        PermissionChecker.actionNormal(page, "doCall", callback);
        CNPermissionActivity asking = openAskedScreen();
        assertEquals(0, got.size());

        asking.onRequestPermissionsResult(CNPermissionActivity.REQUEST_CODE_PERMISSIONS,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[true doCall]", got.toString());
    }

    @Test
    public void noRuleOrHeldPermissionPassesAtOnceAndABlockingRuleSwallowsADenial() {
        PermissionChecker.actionNormal(page, "unknown", callback);
        PermissionChecker.actionBefore(page, "doCall", callback);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PermissionChecker.actionNormal(page, "doCall", callback);
        assertEquals("[true null, true null, true doCall]", got.toString());
        assertNull(shadowOf(page).getNextStartedActivity());

        // router keys are matched without their query, and under each of the rule's keys
        PermissionChecker.routerBefore(page, "scan2?from=home", callback);
        CNPermissionActivity asking = openAskedScreen();
        asking.onRequestPermissionsResult(CNPermissionActivity.REQUEST_CODE_PERMISSIONS,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(3, got.size());
    }

    @Test
    public void theExplanationBeforeTheSystemPromptIsNotClosedByBack() {
        PermissionChecker.addAutoPCheck("{\"permissions\":[{\"type\":\"action\",\"key\":\"doSms\",\"scence\":\"normal\","
                + "\"desc\":\"发短信需要短信权限\",\"perms\":[\"android.permission.SEND_SMS\"]}]}");
        PermissionChecker.actionNormal(page, "doSms", callback);
        openAskedScreen();
        Dialog explanation = ShadowDialog.getLatestDialog();
        explanation.onBackPressed();
        assertTrue(explanation.isShowing());
    }
}
