package com.milavan.sdk.common.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.common.helper.WVNavhelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebviewActivityTest {

    @Test
    public void helperOpensPageThatLoadsTheUrlUnderItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WVNavhelper.gotoWebView(host, "https://help.example.org/faq", "FAQ");
        Intent intent = shadowOf(host).getNextStartedActivity();

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://help.example.org/faq", shadowOf(webView).getLastLoadedUrl());
        assertEquals("FAQ", page.getTitle().toString());
    }

    @Test
    public void pageWithoutUrlCloses() {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, new Intent()).setup().get();

        assertTrue(page.isFinishing());
    }

    @Test
    public void imagePickedForPageFileInputReachesThePageOnce() {
        Intent intent = new Intent().putExtra(WebviewActivity.KEY_URL, "https://help.example.org/feedback");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        final List<Uri[]> delivered = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                delivered.add(value);
            }
        }, null);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));

        assertEquals(1, delivered.size());
        assertArrayEquals(new Uri[]{photo}, delivered.get(0));
    }
}
