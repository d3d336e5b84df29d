package com.milavan.weex.sdk.component;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.zbar.Result;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXZbarScannerViewTest {

    private static WXZbarScannerView scanner(Activity page, String ref, boolean listens) {
        WXDomObject dom = new WXDomObject(ref, "cnc-scanner");
        if (listens) {
            dom.getEvents().add("result");
        }
        WXZbarScannerView scanner = new WXZbarScannerView(new WXSDKInstance(page), dom, null);
        scanner.createView();
        return scanner;
    }

    private static Result result(String contents, BarcodeFormat format) {
        Result result = new Result();
        result.setContents(contents);
        result.setBarcodeFormat(format);
        return result;
    }

    @Test
    public void aScanReachesOnlyAPageThatListensForResults() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        scanner(page, "scan-1", true).handleResult(result("YT1234567890", BarcodeFormat.CODE128));
        scanner(page, "scan-2", false).handleResult(result("YT0000000000", BarcodeFormat.QRCODE));

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("weex")) {
            if (item.msg.startsWith("event result")) {
                events.add(item.msg);
            }
        }
        assertEquals(1, events.size());
        String event = events.get(0);
        assertTrue(event.contains(" on scan-1 "));
        assertTrue(event.contains("result=YT1234567890"));
        assertTrue(event.contains("format=CODE128"));
    }
}
