package com.milavan.minisdk.extension;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.temp.DpPlugin;
import com.milavan.minisdk.temp.MiniTemp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class TempBridgeExtensionTest {

    private static final ApiContext PAGE = new ApiContext() {
        public Activity getActivity() { return null; }
        public Context getAppContext() { return null; }
        public String getAppId() { return "app"; }
        public String getPluginId() { return null; }
        public String getSourceProcess() { return null; }
        public boolean isFromRemote() { return false; }
        public void sendEvent(String event, JSONObject data, SendToWorkerCallback callback) { }
    };

    @Test
    public void dpIsAnsweredByTheRegisteredPluginOnlyForItsMethod() {
        MiniTemp.getInstance().registerPlugin(DpPlugin.class);
        final List<JSONObject> replies = new ArrayList<>();
        BridgeCallback callback = new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject response, boolean keepCallback) {
                replies.add(response);
            }
        };
        TempBridgeExtension extension = new TempBridgeExtension();

        JSONObject request = new JSONObject();
        request.put("method", "execute");
        extension.dp(request, null, PAGE, callback);
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).getBooleanValue("success"));

        request.put("method", "other");
        extension.dp(request, null, PAGE, callback);
        assertEquals(1, replies.size());
    }
}
