package com.alipay.multimedia.js.image;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5PaintImageFilterPluginTest {

    private static JSONObject paint(String data) throws InterruptedException {
        final BlockingQueue<JSONObject> results = new ArrayBlockingQueue<>(2);
        H5BridgeContext context = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                results.add(result);
                return true;
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                return sendBridgeResult(result);
            }

            @Override
            public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
            }
        };
        JSONObject param = new JSONObject();
        if (data != null) {
            param.put("data", data);
        }
        H5Event event = new H5Event.Builder().action(H5PaintImageFilterPlugin.ACTIONS).param(param).build();
        assertTrue(new H5PaintImageFilterPlugin().handleEvent(event, context));
        return results.poll(1, TimeUnit.SECONDS);
    }

    @Test
    public void missingDataOrAFailedFilterAnswerTheirErrorCodes() throws Exception {
        JSONObject noData = paint(null);
        assertEquals(-4, noData.getIntValue("status"));
        assertEquals("param error", noData.getString("msg"));

        // No image-processor service is registered: the filter step fails as a process error.
        JSONObject unprocessed = paint("bm90IGFuIGltYWdl");
        assertEquals(-2, unprocessed.getIntValue("status"));
        assertEquals(-2, unprocessed.getIntValue("error"));
        assertEquals("process error", unprocessed.getString("msg"));
    }
}
