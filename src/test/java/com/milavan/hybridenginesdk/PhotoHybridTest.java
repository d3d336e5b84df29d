package com.milavan.hybridenginesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.photo.PhotoActivity;
import com.milavan.photo.PreviewImageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoHybridTest {

    private final List<JSONObject> replies = new ArrayList<>();
    private Activity page;
    private CNHWeexModule module;

    @Before
    public void setUp() {
        com.milavan.wireless.hybridx.framework.util.ContextUtil.setContext(RuntimeEnvironment.getApplication());
        CNHBridEngineer.init();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new CNHWeexModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
    }

    /** A Weex page calling the unified bridge. */
    private void invoke(String method, String params) {
        CNHWeexModule.WeexData data = new CNHWeexModule.WeexData();
        data.method = method;
        data.params = params;
        module.invoke(data, new JSCallback() {
            @Override
            public void invoke(Object o) {
                replies.add(JSON.parseObject(o.toString()));
            }

            @Override
            public void invokeAndKeepAlive(Object o) {
                invoke(o);
            }
        });
    }

    @Test
    public void chooseImageOpensTheCameraScreenWithThePageOptions() {
        invoke("chooseImage", "{\"mode\":\"camera\",\"maxSize\":200}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("camera", JSON.parseObject(opened.getStringExtra("params")).getString("mode"));
    }

    @Test
    public void savedBase64BecomesAFileAndPreviewOpensAtAValidIndex() {
        invoke("saveImage", "{\"base64String\":\"data:image/png;base64,aGVsbG8=\",\"fileName\":\"s.png\"}");
        String path = replies.get(0).getJSONObject("data") != null
                ? replies.get(0).getJSONObject("data").getString("filePath") : replies.get(0).getString("filePath");
        assertTrue(new File(path).exists());
        invoke("saveImage", "{}");
        assertEquals("url and base64String is null", replies.get(1).getString("errMsg"));

        invoke("previewImage", "{\"urls\":[\"http://a/1.jpg\",\"http://a/2.jpg\"],\"current\":5}");
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(PreviewImageActivity.CURRENT_INDEX, -1));
        invoke("previewImage", "{\"urls\":[]}");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void cancelledResultOfAnotherRequestBeforeChoosingIsIgnored() {
        new PhotoHybrid().onActivityResult(1, Activity.RESULT_CANCELED, null);
    }
}
