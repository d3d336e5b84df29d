package com.milavan.wireless.hybridx.ecology.api.image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.milavan.wireless.imgservice.CustomPreviewActivity;
import com.previewlibrary.GPreviewBuilder;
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
public class HxImageApiTest {

    private static String call(Activity page, String params) {
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(page, null, "image", "previewImage", params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.toJSONString(JSON.parseObject((String) data), SerializerFeature.MapSortField)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        return got.toString();
    }

    @Test
    public void previewOpensTheViewerAtTheCurrentImageOrRefusesNoUrls() {
        HeManager.getInstance().registerHybridApi(HxImageApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]",
                call(page, "{\"urls\":[\"http://localhost/a.png\",\"http://localhost/b.png\"],\"current\":1}"));
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomPreviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra(GPreviewBuilder.KEY_POSITION, -1));
        assertEquals(2, viewer.getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS).size());

        assertEquals("[{\"errorCode\":\"1000\",\"errorMsg\":\"参数不对\",\"success\":false}]", call(page, "{\"urls\":[]}"));
    }
}
