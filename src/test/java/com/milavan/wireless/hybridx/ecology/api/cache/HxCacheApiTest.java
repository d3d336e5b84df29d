package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxCacheApiTest {

    private static String norm(Object r) {
        return JSON.toJSONString(JSON.parseObject((String) r), SerializerFeature.MapSortField);
    }

    private static String call(String method, String params) {
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "cache", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(norm(data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(norm(data)); }
        });
        HeManager.getInstance().process(c);
        return String.valueOf(got);
    }

    @Test
    public void pageSavesReadsAndClearsACacheThroughTheRoutedProvider() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        HeManager.getInstance().registerHybridApi(HxCacheApi.class);

        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]",
                call("saveCache", "{\"cacheId\":\"k\",\"mode\":\"disk\",\"cacheData\":{\"a\":1}}"));
        assertEquals("[{\"data\":{\"cacheData\":{\"a\":1}},\"success\":true}]",
                call("getCache", "{\"cacheId\":\"k\",\"mode\":\"disk\"}"));
        assertEquals("[{\"data\":{\"success\":true},\"success\":true}]",
                call("clearCache", "{\"cacheId\":\"k\",\"mode\":\"disk\"}"));
        assertEquals("[{\"data\":{},\"success\":true}]", call("getCache", "{\"cacheId\":\"k\",\"mode\":\"disk\"}"));
    }
}
