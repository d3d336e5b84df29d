package com.milavan.wireless.hybridx.framework.he;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HeManagerTest {

    private static String norm(Object r) {
        return JSON.toJSONString(JSON.parseObject((String) r), SerializerFeature.MapSortField);
    }

    /** Page-side API used to drive the dispatcher: echoes params/opts, keeps replying, or throws. */
    @HeDomain(name = "t")
    public static class EchoApi extends CustomApi {
        static final List<EchoApi> made = new ArrayList<>();
        static Thread ranOn;

        public EchoApi() {
            made.add(this);
        }

        @HeMethod
        public void echo(IHybridContext c) {
            ranOn = Thread.currentThread();
            JSONObject data = new JSONObject();
            data.put("p", _getParams(c).getString("p"));
            data.put("optsEmpty", _getOpts(c).isEmpty());
            _successKeepAlive(c, data);
            _success(c, data);
        }

        @HeMethod
        public void boom(IHybridContext c) {
            throw new IllegalStateException("boom");
        }
    }

    public static class PlainApi extends CustomApi {
        @HeMethod
        public void ping(IHybridContext c) {
            _success(c, null);
        }

        @HeMethod
        void hidden(IHybridContext c) {
        }
    }

    static class Page extends HybridContext {
        final List<String> got = new ArrayList<>();

        Page(String domain, String method, String params, String opts) {
            super(RuntimeEnvironment.getApplication(), null, domain, method, params, opts);
        }

        @Override public void onSuccess(String r) { got.add("ok " + norm(r)); }
        @Override public void onFailure(String r) { got.add("fail " + norm(r)); }
        @Override public void onSuccessKeepAlive(String r) { got.add("keep " + norm(r)); }
        @Override public void onFailureKeepAlive(String r) { got.add("keepfail " + norm(r)); }
        @Override public String containerType() { return "test"; }
    }

    private final List<String> ut = new ArrayList<>();

    @Before
    public void setUp() {
        HeManager.getInstance().registerHybridApi(EchoApi.class);
        HeManager.getInstance().registerHybridApi(PlainApi.class);
        HeManager.getInstance().setiHybridUT(new IHybridUT() {
            @Override
            public void log(String eventId, Map<String, String> maps) {
                ut.add(eventId + " " + maps.get("domain") + "." + maps.get("method"));
            }
        });
    }

    @Test
    public void processRunsANewApiInstancePerCallWithParsedParams() {
        EchoApi.made.clear();
        Page first = new Page("t", "echo", "{\"p\":\"v\"}", "not json");
        HeManager.getInstance().process(first);
        Page second = new Page("t", "echo", null, null);
        HeManager.getInstance().process(second);

        assertEquals("[keep {\"data\":{\"optsEmpty\":true,\"p\":\"v\"},\"success\":true}, "
                + "ok {\"data\":{\"optsEmpty\":true,\"p\":\"v\"},\"success\":true}]", first.got.toString());
        assertEquals(2, second.got.size());
        assertEquals(2, EchoApi.made.size());
        assertNotSame(EchoApi.made.get(0), EchoApi.made.get(1));
    }

    @Test
    public void domainDefaultsToStandardAndOnlyPublicHeMethodsRegister() {
        HeManager he = HeManager.getInstance();
        assertTrue(he.hasHybridApi("standard", "ping"));
        assertFalse(he.hasHybridApi("standard", "hidden"));
        assertFalse(he.hasHybridApi("t", "ping"));

        Page page = new Page("standard", "ping", null, null);
        he.process(page);
        assertEquals("[ok {\"data\":{},\"success\":true}]", page.got.toString());
    }

    @Test
    public void contextWithoutDomainReachesADefaultDomainApi() {
        Page page = new Page(null, "ping", null, null);
        HeManager.getInstance().process(page);
        assertEquals("[ok {\"data\":{},\"success\":true}]", page.got.toString());
    }

    @Test
    public void unknownApiAndThrowingApiAnswerErrorsAndAreLogged() {
        Page missing = new Page("t", "nothing", null, null);
        HeManager.getInstance().process(missing);
        Page thrown = new Page("t", "boom", null, null);
        HeManager.getInstance().process(thrown);

        assertEquals("[fail {\"errorCode\":\"hx0002\",\"errorMsg\":\"api不存在\",\"success\":false}]", missing.got.toString());
        assertEquals("[fail {\"errorCode\":\"hx0001\",\"errorMsg\":\"api调用异常\",\"success\":false}]", thrown.got.toString());
        assertEquals("[HX_API_NOT_EXIST t.nothing, HX_API_CALL_ERROR t.boom]", ut.toString());
    }

    @Test
    public void callFromAWorkerThreadRunsOnTheMainThread() throws Exception {
        final Page page = new Page("t", "echo", "{}", null);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HeManager.getInstance().process(page);
            }
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.got.size());
        assertEquals(Looper.getMainLooper().getThread(), EchoApi.ranOn);
    }
}
