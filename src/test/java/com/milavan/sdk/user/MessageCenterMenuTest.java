package com.milavan.sdk.user;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.bgxlibrary.CommonRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterMenuTest {

    @After
    public void tearDown() {
        CommonRouter.getInstance().setILaunchIntercept(null);
    }

    @Test
    public void tappingTheToolbarButtonOpensTheMessageBox() {
        final List<String> launched = new ArrayList<>();
        CommonRouter.getInstance().setILaunchIntercept(new CommonRouter.ILaunchIntercept() {
            @Override
            public boolean intercept(String key, int flags, Map<String, Object> extras) {
                launched.add(key);
                return true;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCenterMenu menu = new MessageCenterMenu(activity);

        menu.performClick();

        assertEquals(1, launched.size());
        assertEquals("message_box", launched.get(0));
    }
}
