package com.alipay.mobile.nebulax.engine.webview.ssl;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SslErrorUtilTest {

    private final List<String> choices = new ArrayList<>();
    private RVConfigService previousConfig;

    @After
    public void tearDown() throws Exception {
        if (previousConfig != null) {
            RVProxy.set(RVConfigService.class, previousConfig);
        }
        Field hints = SslErrorUtil.class.getDeclaredField("hintUrls");
        hints.setAccessible(true);
        hints.set(null, null);
        Field cache = SslErrorUtil.class.getDeclaredField("sslErrorCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private void show(String url, String button) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SslErrorUtil.showSslErrorDialog(url, new APSslErrorHandler() {
            @Override
            public void proceed() {
                choices.add("proceed");
            }

            @Override
            public void cancel() {
                choices.add("cancel");
            }
        }, activity, new SslErrorUtil.SslErrorCallback() {
            @Override
            public void onCancel() {
                choices.add("page told");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), button);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void goingOnDespiteACertificateErrorIsRememberedForThePage() {
        show("https://shop.example.com/a.html?from=home", "继续");
        assertEquals("[proceed]", choices.toString());
        assertTrue(SslErrorUtil.isSslErrorRecorded("https://shop.example.com/a.html#top"));
        assertFalse(SslErrorUtil.isSslErrorRecorded("https://shop.example.com/b.html"));

        show("https://shop.example.com/b.html", "取消");
        assertEquals("[proceed, cancel, page told]", choices.toString());
        assertFalse(SslErrorUtil.isSslErrorRecorded("https://shop.example.com/b.html"));
    }

    @Test
    public void theHintIsShownForConfiguredPages() {
        previousConfig = RVProxy.get(RVConfigService.class);
        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("h5_showSSLErrorHint", "{\"url\":[\"https://pay\\\\.example\\\\.com/.*\"]}");
        RVProxy.set(RVConfigService.class, config);
        assertTrue(SslErrorUtil.shouldShowSslHint("https://pay.example.com/cashier?id=1"));
        assertFalse(SslErrorUtil.shouldShowSslHint("https://shop.example.com/cashier"));
        assertFalse(SslErrorUtil.shouldShowSslHint(""));
    }
}
