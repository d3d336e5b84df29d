package com.milavan.component.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.foundation.util.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeViewTest {

    @Test
    public void aTapBeforeAnyNoticeIsSetDoesNothing() {
        DisplayUtil.init(RuntimeEnvironment.getApplication()); // as the app's start does
        NoticeView banner = new NoticeView(RuntimeEnvironment.getApplication());
        assertTrue(banner.performClick());
    }
}
