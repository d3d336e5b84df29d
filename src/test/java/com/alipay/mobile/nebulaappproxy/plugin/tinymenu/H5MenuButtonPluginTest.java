package com.alipay.mobile.nebulaappproxy.plugin.tinymenu;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5TitleView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5MenuButtonPluginTest {

    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, String method, Object value, List<Object> args) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (args != null && a != null) {
                args.add(a[0]);
            }
            if (m.getName().equals(method)) return value;
            return m.getReturnType() == boolean.class ? false : null;
        });
    }

    @Test
    public void menuButtonRectIsAnsweredInScreenCoordinates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout bar = new FrameLayout(activity);
        View menu = new View(activity);
        menu.setId(103);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(80, 80);
        lp.leftMargin = 900;
        lp.topMargin = 20;
        bar.addView(menu, lp);
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();

        H5TitleView title = answering(H5TitleView.class, "getContentView", bar, null);
        H5Page page = answering(H5Page.class, "getH5TitleBar", title, null);
        List<Object> replies = new ArrayList<>();
        H5BridgeContext context = answering(H5BridgeContext.class, "sendBridgeResult", true, replies);

        H5Event event = new H5Event.Builder().action(H5MenuButtonPlugin.GET_MENU_BUTTON).target(page).build();
        assertTrue(new H5MenuButtonPlugin().handleEvent(event, context));

        JSONObject rect = (JSONObject) replies.get(0);
        assertEquals(900, rect.getIntValue("left"));
        assertEquals(980, rect.getIntValue("right"));
        assertEquals(80, rect.getIntValue("bottom") - rect.getIntValue("top"));
        assertEquals(80, rect.getIntValue("height"));
        assertFalse(rect.containsKey("collectLeft"));
    }
}
