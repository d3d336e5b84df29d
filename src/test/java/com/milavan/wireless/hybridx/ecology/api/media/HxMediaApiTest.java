package com.milavan.wireless.hybridx.ecology.api.media;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.milavan.wireless.mediaservice.PlayerActivity;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxMediaApiTest {

    @Test
    public void playOpensThePlayerScreenThroughTheRoutedProvider() {
        HeManager.getInstance().registerHybridApi(HxMediaApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(page, null, "media", "play",
                "{\"url\":\"http://localhost/v.mp4\",\"title\":\"Lesson\"}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);

        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]", got.toString());
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost/v.mp4", started.getStringExtra(com.milavan.wireless.mediaservice.Constant.VIDEO_URL));
        assertEquals("Lesson", started.getStringExtra(com.milavan.wireless.mediaservice.Constant.PAGE_TITLE));
    }
}
