package com.milavan.wireless.hybridx.ecology.api.file;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** FileService list, info, mkdir, mkfile and remove, reached through the "/hx_file/file" route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxFileApiTest {

    private static JSONObject call(String method, String path) {
        HeManager.getInstance().registerHybridApi(HxFileApi.class);
        final List<Object> got = new ArrayList<>();
        JSONObject params = new JSONObject();
        params.put("path", path);
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "file", method, params.toJSONString(), null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        assertEquals(1, got.size());
        return JSON.parseObject((String) got.get(0));
    }

    @Test
    public void pageMakesListsInspectsAndRemovesFilesThroughTheRoutedProvider() {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hx");
        String dir = root.getPath() + "/d";
        assertTrue(call("mkdir", dir).getJSONObject("data").getBooleanValue("isCreated"));
        assertTrue(call("mkfile", dir + "/a.txt").getJSONObject("data").getBooleanValue("isCreated"));

        JSONObject info = call("info", dir + "/a.txt").getJSONObject("data");
        assertTrue(info.getBooleanValue("exist"));
        assertFalse(info.getBooleanValue("isDirectory"));
        assertEquals(0L, info.getLongValue("size"));
        assertEquals(1, call("list", dir).getJSONObject("data").getJSONArray("list").size());

        assertTrue(call("remove", dir + "/a.txt").getJSONObject("data").getBooleanValue("isDeleted"));
        assertFalse(call("remove", dir + "/a.txt").getJSONObject("data").getBooleanValue("isDeleted"));
        assertFalse(new File(dir, "a.txt").exists());
    }

    @Test
    public void emptyPathFails() {
        JSONObject r = call("info", "");
        assertFalse(r.getBooleanValue("success"));
        assertEquals("1001", r.getString("errorCode"));
    }
}
