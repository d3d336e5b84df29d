package org.solmera.plugin.example;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestPluginModuleTest {

    @Test
    public void echoesThroughCallbackAndReturnValueByModuleDispatch() throws Exception {
        WXSDKEngine.registerModule("testPlugin", TestPluginModule.class);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
        };
        JSONArray async = new JSONArray();
        async.add("hello");
        async.add(callback);
        WXModuleManager.callModuleMethod(page.getInstanceId(), "testPlugin", "asyncRet", async);
        JSONArray sync = new JSONArray();
        sync.add("world");
        Object ret = WXModuleManager.callModuleMethod(page.getInstanceId(), "testPlugin", "syncRet", sync);

        assertEquals("[hello]", answers.toString());
        assertEquals("world", ret);
        WXModuleManager.destroyInstanceModules(page.getInstanceId());
    }
}
