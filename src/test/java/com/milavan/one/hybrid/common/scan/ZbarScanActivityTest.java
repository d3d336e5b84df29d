package com.milavan.one.hybrid.common.scan;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.weex.sdk.R;
import com.milavan.wireless.zbar.Result;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZbarScanActivityTest {

    private static Result code(String text) {
        Result r = new Result();
        r.setContents(text);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static String values(Intent data) {
        List<String> out = new ArrayList<>();
        for (ScanResult r : (ArrayList<ScanResult>) data.getSerializableExtra(ZbarScanActivity.SCAN_RESULT_DATA)) {
            out.add(r.scanValue);
        }
        return out.toString();
    }

    @Test
    public void typedCodeIsReturnedAndBroadcastAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(ZbarScanActivity.SCAN_ACTION));
        Intent open = new Intent(app, ZbarScanActivity.class).putExtra("MANUAL_INPUT", true).putExtra(ZbarScanActivity.KEY_REQUESTCODE, 7);
        ZbarScanActivity scan = Robolectric.buildActivity(ZbarScanActivity.class, open).setup().get();

        ((EditText) scan.findViewById(R.id.input)).setText(" MN1 ");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("[MN1]", values(shadowOf(scan).getResultIntent()));
        assertEquals(1, heard.size());
        assertEquals(7, heard.get(0).getIntExtra(ZbarScanActivity.KEY_REQUESTCODE, -1));
    }

    @Test
    public void continuousScanKeepsEachCodeOnceUntilBack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("cnc://scan?isScanContinuous=true&pageTitle=Pick"))
                .setClass(app, ZbarScanActivity.class);
        ZbarScanActivity scan = Robolectric.buildActivity(ZbarScanActivity.class, open).setup().get();

        scan.handleResult(code("A"));
        scan.handleResult(code("A"));
        scan.handleResult(code("B"));
        assertFalse(scan.isFinishing());
        assertEquals("Pick", scan.getTitle().toString());

        scan.onBackPressed();
        assertEquals("[A, B]", values(shadowOf(scan).getResultIntent()));
    }
}
