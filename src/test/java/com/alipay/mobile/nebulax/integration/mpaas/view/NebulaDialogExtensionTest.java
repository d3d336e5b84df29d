package com.alipay.mobile.nebulax.integration.mpaas.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.CreatePromptParam;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alipay.mobile.antui.dialog.AUInputDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.nebulaappproxy.view.H5OpenAuthClickableSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** Page alert/confirm and prompt dialogs, with agreement links in the message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaDialogExtensionTest {
    private RVConfigService previousConfig;
    private Activity activity;

    @Before
    public void setUp() {
        previousConfig = RVProxy.get(RVConfigService.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RVProxy.set(RVConfigService.class, previousConfig);
    }

    @Test
    public void confirmDialogLinksKnownAgreementsAndReportsTheButton() {
        CreateDialogParam param = new CreateDialogParam("Title", "Read #terms# and #other#, #plain#", "OK", "No", null);
        param.agreements = new HashMap<>();
        CreateDialogParam.Agreement terms = new CreateDialogParam.Agreement();
        terms.text = "Terms";
        terms.url = "https://terms.example/";
        terms.hasPermission = true;
        param.agreements.put("terms", terms);
        CreateDialogParam.Agreement plain = new CreateDialogParam.Agreement();
        plain.text = "Plain";
        plain.url = "https://plain.example/";
        param.agreements.put("plain", plain);
        final int[] which = {-1};
        param.positiveListener = (dialog, w) -> which[0] = w;

        AUNoticeDialog dialog = (AUNoticeDialog) new NebulaDialogExtension().createDialog(activity, param);
        dialog.show();

        LinearLayout root = (LinearLayout) dialog.getEnsureBtn().getParent().getParent();
        CharSequence message = ((TextView) root.getChildAt(1)).getText();
        assertEquals("Read Terms and #other#, Plain", message.toString());
        H5OpenAuthClickableSpan[] links = ((Spanned) message).getSpans(0, message.length(), H5OpenAuthClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://terms.example/", links[0].getUrl());
        assertEquals("Terms", message.subSequence(((Spanned) message).getSpanStart(links[0]),
            ((Spanned) message).getSpanEnd(links[0])).toString());

        dialog.getEnsureBtn().performClick();
        assertEquals(0, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promptHandsBackTheTypedText() {
        CreatePromptParam param = new CreatePromptParam("Name", "Your name?", "OK", "Cancel", "type here");
        final String[] typed = {null};
        param.positiveListener = (dialog, content) -> typed[0] = content;

        Dialog dialog = new NebulaDialogExtension().createDialog(activity, param);

        assertTrue(dialog.isShowing());
        AUInputDialog input = (AUInputDialog) dialog;
        assertEquals("type here", input.getInputContent().getHint().toString());
        input.getInputContent().setText("Ann");
        input.getEnsureBtn().performClick();
        assertEquals("Ann", typed[0]);
    }

    @Test
    public void agreementUrlNeedsAConfiguredPatternMatchingItsDecodedForm() {
        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("ta_agreementUrlRegex", "[\"^https://terms\\\\.example/.*\"]");
        RVProxy.set(RVConfigService.class, config);
        NebulaDialogExtension extension = new NebulaDialogExtension();

        assertTrue(extension.hasPermission(null, "https%3A%2F%2Fterms.example%2Fv1"));
        assertFalse(extension.hasPermission(null, "https://evil.example/terms.example/"));
        assertFalse(extension.hasPermission(null, null));
    }
}
