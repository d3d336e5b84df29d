package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCPhotoTest {
    private final List<HybridResponse> got = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            got.add((HybridResponse) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    @Test
    public void pageRemovesItsPhotoAndAnEmptyPathFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        File photo = new File(app.getCacheDir(), "sign_Android.jpg");
        assertTrue(photo.createNewFile());

        page.callModule("CNCPhoto", "removePhoto", args(photo.getPath(), callback));
        page.callModule("CNCPhoto", "removePhoto", args("", callback));

        assertFalse(photo.exists());
        assertTrue(got.get(0).success);
        assertEquals("1004", got.get(1).code);
        assertEquals(2, got.size());
    }

    @Test
    public void filesOutsideThePhotoFoldersStayFromWeexAndH5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        File notes = new File(app.getFilesDir(), "notes.txt");
        File photo = new File(app.getCacheDir(), "sign_Android.jpg");
        assertTrue(notes.createNewFile() && photo.createNewFile());
        final List<JSONObject> h5Replies = new ArrayList<>();
        H5BridgeContext bridge = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                return h5Replies.add(result);
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                return sendBridgeResult(result);
            }

            @Override
            public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
            }
        };

        page.callModule("CNCPhoto", "removePhoto", args(notes.getPath(), callback));
        for (File file : new File[]{notes, photo}) {
            JSONObject params = new JSONObject();
            params.put("path", file.getPath());
            new CNCPhoto().handleH5Event(new H5Event.Builder().action("CNCPhoto.removePhoto").param(params).build(), bridge);
        }

        assertTrue(notes.exists());
        assertFalse(got.get(0).success);
        assertEquals(false, h5Replies.get(0).get("success"));
        assertFalse(photo.exists());
        assertEquals(true, h5Replies.get(1).get("success"));
    }
}
