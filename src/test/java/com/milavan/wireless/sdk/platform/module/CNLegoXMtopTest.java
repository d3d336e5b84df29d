package com.milavan.wireless.sdk.platform.module;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.wireless.sdk.platform.LegoXInitor;
import com.milavan.wireless.sdk.platform.service.IMtop;
import com.milavan.wireless.sdk.platform.service.IParamSelector;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNLegoXMtopTest {

    @After
    public void restoreDefaults() {
        LegoXInitor.init(new LegoXInitor.Builder());
    }

    /** The gateway host is absent: the request service is the Builder's pluggable one. */
    @Test
    public void requestIsFilledFromTheDefaultSelectorAndItsJsonAnswered() {
        final List<String> sent = new ArrayList<>();
        LegoXInitor.Builder options = new LegoXInitor.Builder();
        options.setMtopService(new IMtop() {
            @Override
            public void requestWithParams(Context c, CNMtopRequest r, ICNNetWorkResultListener<String> l) {
                sent.add(r.getApi() + " " + r.getVersion() + " " + new TreeMap<>(r.getData()) + " " + new TreeMap<>(r.getHeaders()));
                l.onSuccess("{\"ok\":1}");
            }
        });
        options.setMtopParamSelector(new IParamSelector() {
            @Override public Map<String, String> getParam(String url) {
                return new TreeMap<>(Map.of("site", "default", "cp", "X"));
            }
            @Override public Map<String, String> getHeaders(String url) {
                return Collections.singletonMap("x-app", "bgx");
            }
        });
        LegoXInitor.init(options);
        CNLegoXMtop module = new CNLegoXMtop();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        final List<String> got = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.toJSONString(data, SerializerFeature.MapSortField)); }
            @Override public void invokeAndKeepAlive(Object data) { invoke(data); }
        };

        module.requestWithParams("{\"api\":\"mtop.a.b\",\"v\":\"1.0\",\"param\":{\"cp\":\"Y\"}}", callback);
        module.requestWithParams("{\"v\":\"1.0\"}", callback);

        assertEquals("[mtop.a.b 1.0 {cp=Y, site=default} {x-app=bgx}]", sent.toString());
        assertEquals("[{\"ok\":1}, {\"errorCode\":\"miss_arguments\",\"success\":false}]", got.toString());
    }
}
