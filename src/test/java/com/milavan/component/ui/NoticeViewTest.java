package com.milavan.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.foundation.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    @Test
    public void rotationStartsAtTheFirstNoticeAndAClosedOneHandsOnToTheNext() {
        DisplayUtil.init(RuntimeEnvironment.getApplication());
        NoticeView banner = new NoticeView(RuntimeEnvironment.getApplication());
        List<NoticeInfo> notices = new ArrayList<>(Arrays.asList(new NoticeInfo(null, "first", null, 1),
                new NoticeInfo(null, "second", null, 1), new NoticeInfo(null, "third", null, 1)));
        banner.setNoticeItems(notices);
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = (TextView) banner.getChildAt(1);
        assertEquals("first", content.getText().toString());

        banner.getChildAt(3).performClick(); // the close icon of "first"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", content.getText().toString());
    }
}
