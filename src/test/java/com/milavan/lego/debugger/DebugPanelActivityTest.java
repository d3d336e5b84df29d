package com.milavan.lego.debugger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.milavan.lego.debugger.scan.ZBarTestActivity;
import com.milavan.one.hybrid.common.scan.ScanResult;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.router.Router;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.wireless.sdk.platform.node.CNNodePage;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugPanelActivityTest {

    // the app's router task (start-up in other tests of this JVM) may have set it
    private final SDKEnv saved = Router.CONFIG.env;

    @After
    public void reset() {
        Router.CONFIG.env = saved;
        RouterConfig.setStrategy(null);
    }

    @Test
    public void scannedCodeOpensTheNodePage() {
        DebugPanelActivity panel = Robolectric.buildActivity(DebugPanelActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(panel);

        panel.findViewById(R.id.scan_debug).performClick();
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(ZBarTestActivity.class.getName(), scan.intent.getComponent().getClassName());

        String code = "https://pages.example/node?id=7";
        ArrayList<ScanResult> results = new ArrayList<>();
        results.add(new ScanResult(code));
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT_DATA", results));

        Intent node = shadow.getNextStartedActivity();
        assertEquals(CNNodePage.class.getName(), node.getComponent().getClassName());
        assertEquals(Uri.encode(code), node.getStringExtra("test_url"));
    }
}
