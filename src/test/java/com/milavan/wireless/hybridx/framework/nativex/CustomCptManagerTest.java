package com.milavan.wireless.hybridx.framework.nativex;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.nativex.test.HxTestCpt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CustomCptManagerTest {

    @Test
    public void registeredComponentIsMadeAnewAndTalksToItsHost() {
        CustomCptManager cpts = CustomCptManager.getInstance();
        cpts.registerCustomCpt("HxTestCpt", HxTestCpt.class);
        CustomCpt cpt = cpts.findCustomCpt("HxTestCpt");
        assertNotSame(cpt, cpts.findCustomCpt("HxTestCpt"));

        final List<String> got = new ArrayList<>();
        cpt.setNativeXCpt(new INativeXCpt() {
            @Override
            public void _sendEvent2Js(String event, JSONObject params) {
                got.add(event + " " + params.toJSONString());
            }

            @Override
            public void _callback2Js(Callback callback, JSONObject result) {
                callback.onResult(result);
            }

            @Override
            public Context _getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        TextView view = (TextView) cpt.getView(new CustomCpt.OriginData());
        view.performClick();
        cpt.onReceivedJsProperty2Native(JSON.parseObject("{\"time\":\"12:00\"}"));
        cpt.onReceivedJsMethod2Native("getInfo", new JSONObject(), new INativeXCpt.Callback() {
            @Override
            public void onResult(JSONObject result) {
                got.add("getInfo " + result.getString("info") + " " + result.getIntValue("tag"));
            }
        });

        assertEquals("12:00", view.getText().toString());
        assertEquals("[action_onclick {\"name\":\"xxx\"}, getInfo my name is HxTestCpt 100]", got.toString());
    }

    @Test
    public void blankOrUnknownTypeFindsNothing() {
        assertNull(CustomCptManager.getInstance().findCustomCpt(" "));
        assertNull(CustomCptManager.getInstance().findCustomCpt("Nope"));
    }
}
