package com.alipay.mobile.nebulax.integration.mpaas.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.ariver.permission.model.AuthProtocol;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.alipay.mobile.nebulaappproxy.view.H5OpenAuthClickableSpan;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The OAuth dialog's protocol links and the local permission prompt's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyAuthDialogsTest {

    @Test
    public void authDialogLinksEachProtocolName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TinyOpenAuthDialog dialog = new TinyOpenAuthDialog(activity);

        dialog.setContent("Shop", null, null, null, Arrays.asList(" your nickname"),
            Arrays.asList(new AuthProtocol("Terms", "https://a.example/"), new AuthProtocol("Privacy", "https://b.example/")),
            "Provided by Shop Ltd", Collections.<String, String>emptyMap());

        CharSequence protocol = dialog.getAuthContentProtocol().getText();
        assertEquals("同意 《Terms》 《Privacy》", protocol.toString());
        Spanned spanned = (Spanned) protocol;
        H5OpenAuthClickableSpan[] links = spanned.getSpans(0, protocol.length(), H5OpenAuthClickableSpan.class);
        assertEquals(2, links.length);
        for (H5OpenAuthClickableSpan link : links) {
            String text = protocol.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            assertEquals("https://a.example/".equals(link.getUrl()) ? "《Terms》" : "《Privacy》", text);
        }
        assertEquals(View.VISIBLE, dialog.getAuthContentIsvTip().getVisibility());
        assertEquals(1, dialog.getAuthContentContainer().getChildCount());
    }

    @Test
    public void permissionPromptShowsOnlyWithContentAndReportsDenyWithRetryChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TinyPermissionDialog dialog = new TinyPermissionDialog(activity);
        final Object[] answer = new Object[3];
        dialog.setPermissionPermitListener(new PermissionPermitListener() {
            @Override
            public void onSuccess() {
                answer[0] = "granted";
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, boolean userCanceled) {
                answer[0] = errorCode;
                answer[1] = errorMsg;
                answer[2] = userCanceled;
            }
        });

        dialog.show();
        assertFalse(dialog.isShowing());

        dialog.setDialogContent("camera", "Shop", "data:image/png;base64,iVBORw0KGgo=");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Shop requests the permission",
            ((TextView) dialog.findViewById(R.id.tiny_permission_title)).getText().toString());

        ((Button) dialog.findViewById(R.id.tiny_permission_cancel)).performClick();
        assertArrayEquals(new Object[]{-1, "", true}, answer);
        assertFalse(dialog.isShowing());

        dialog.setDialogContent("camera", "Shop", "data:image/png;base64,iVBORw0KGgo=");
        dialog.show();
        ((CheckBox) dialog.findViewById(R.id.tiny_permission_allow_retry)).setChecked(true);
        assertFalse(dialog.isRetryDisallowed());
        ((Button) dialog.findViewById(R.id.tiny_permission_ensure)).performClick();
        assertEquals("granted", answer[0]);
    }
}
