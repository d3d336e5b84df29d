package com.milavan.cnloginsdk.ui.correctMobile;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmNewMobileActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    @Test
    public void mobileToCorrectIsTheOneTheCodeWasSentTo() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.milavan.member.sms.send.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"securityCode\":\"s1\"}}".getBytes("UTF-8"));
        System.setProperty("mtop.answers", answers.getRoot().getPath());
        ConfirmNewMobileActivity page = Robolectric.buildActivity(ConfirmNewMobileActivity.class).setup().get();

        page.mCNMobileInput.getMobileInput().setText("13800000001");
        page.mCNCheckSnsCodeInput.getChildAt(1).performClick(); // the send button
        for (int i = 0; i < 200 && page.mCnSnsCode == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        page.mCNMobileInput.getMobileInput().setText("13900000002");
        ((EditText) page.mCNCheckSnsCodeInput.getChildAt(0)).setText("1234");
        page.checkNewMobileBtn.performClick();

        assertEquals("s1", page.mCnSnsCode.getSecurityCode());
        assertEquals("13800000001", page.mMobile);
    }
}
