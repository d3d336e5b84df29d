package com.milavan.wireless.hybridx.ecology.api.oss;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.hybridx.framework.he.HeManager;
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
public class HxOssApiTest {

    /** The start sets no storage adapter, so the routed provider has no client and says so. */
    @Test
    public void uploadWithoutAStorageClientFailsWithTheProvidersCode() {
        HeManager.getInstance().registerHybridApi(HxOssApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "oss", "ossUpload",
                "{\"bucketName\":\"b\",\"objectKey\":\"k\",\"filePath\":\"/tmp/f\"}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.toJSONString(JSON.parseObject((String) data), SerializerFeature.MapSortField)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(JSON.toJSONString(JSON.parseObject((String) data), SerializerFeature.MapSortField)); }
        });
        HeManager.getInstance().process(c);

        assertEquals("[{\"errorCode\":\"-1002\",\"errorMsg\":\"ossClient null\",\"success\":false}]", got.toString());
    }

    @Test
    public void downloadWithoutAStorageClientFailsWithTheProvidersCode() {
        HeManager.getInstance().registerHybridApi(HxOssApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "oss", "ossDownload",
                "{\"bucketName\":\"b\",\"objectKey\":\"k\",\"filePath\":\"/tmp/f\"}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data).getString("errorCode")); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);

        assertEquals("[-1002]", got.toString());
    }
}
