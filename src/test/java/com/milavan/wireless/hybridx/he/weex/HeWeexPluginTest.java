package com.milavan.wireless.hybridx.he.weex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.hybridx.ecology.api.base.HxBaseApi;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HeWeexPluginTest {

    private static String norm(Object r) {
        return JSON.toJSONString(JSON.parseObject((String) r), SerializerFeature.MapSortField);
    }

    /** A page API that starts a screen for a result and answers with what came back. */
    @HeDomain(name = "picker")
    public static class PickApi extends CustomApi {
        @HeMethod
        public void pick(IHybridContext c) {
            startActivityForResult(c, 7, new Intent("pick"), null);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext c) {
            JSONObject r = new JSONObject();
            r.put("code", requestCode);
            r.put("picked", data.getStringExtra("v"));
            _success(c, r);
        }
    }

    private static JSCallback callback(final List<Object> got) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(norm(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                got.add("keep " + norm(data));
            }
        };
    }

    private static HeWeexPlugin plugin(Activity activity) {
        HeWeexPlugin plugin = new HeWeexPlugin();
        plugin.mWXSDKInstance = new WXSDKInstance(activity);
        return plugin;
    }

    private static HeWeexPlugin.WeexData data(String domain, String method) {
        HeWeexPlugin.WeexData d = new HeWeexPlugin.WeexData();
        d.domain = domain;
        d.method = method;
        d.params = "{}";
        return d;
    }

    @Test
    public void invokeHeAnswersTheJsCallbackThroughHeManager() {
        HeManager.getInstance().registerHybridApi(HxBaseApi.class);
        List<Object> got = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        plugin(activity).invokeHe(data("base", "getHeInfo"), callback(got));
        plugin(activity).invokeHe(null, callback(got));

        assertEquals("[{\"data\":{\"heNewVersion\":true},\"success\":true}, "
                + "{\"errorCode\":\"hx0002\",\"errorMsg\":\"api不存在\",\"success\":false}]", got.toString());
    }

    @Test
    public void activityResultIsForwardedUnderTheApisOwnRequestCode() {
        HeManager.getInstance().registerHybridApi(PickApi.class);
        List<Object> got = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeWeexPlugin plugin = plugin(activity);
        plugin.invokeHe(data("picker", "pick"), callback(got));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("pick", started.intent.getAction());
        plugin.onActivityResult(started.requestCode + 1, Activity.RESULT_OK, new Intent());
        assertEquals(0, got.size());
        plugin.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("v", "x"));
        plugin.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("v", "y"));
        assertEquals("[{\"data\":{\"code\":7,\"picked\":\"x\"},\"success\":true}]", got.toString());
    }
}
