package com.milavan.wireless.hybridx.ecology.api.share;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.init.ShareTask;
import com.milavan.sharesdk.ShareMenuDialog;
import com.milavan.sharesdk.ShareSingleton;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxShareApiTest {

    @After
    public void resetShare() throws Exception {
        Field f = ShareSingleton.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static String call(Context context) {
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(context, null, "share", "share",
                "{\"title\":\"T\",\"text\":\"hello\",\"link\":\"http://localhost/x\"}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.toJSONString(JSON.parseObject((String) data), SerializerFeature.MapSortField)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        return got.toString();
    }

    @Test
    public void shareOpensTheShareMenuOnThePageOrFailsWithoutOne() {
        new ShareTask("share", false).doTask();
        HeManager.getInstance().registerHybridApi(HxShareApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]", call(page));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareMenuDialog);
        assertTrue(menu.isShowing());

        assertEquals("[{\"errorCode\":\"1005\",\"errorMsg\":\"activity == null\",\"success\":false}]",
                call(RuntimeEnvironment.getApplication()));
    }
}
