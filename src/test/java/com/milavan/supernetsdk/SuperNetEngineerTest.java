package com.milavan.supernetsdk;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class SuperNetEngineerTest {

    static class Req extends CNAbsRequest {
        final String api;
        final CachePolicy policy;

        Req(String api, CachePolicy policy) {
            this.api = api;
            this.policy = policy;
        }

        @Override
        public String getApiName() {
            return api;
        }

        @Override
        public CachePolicy getCachePolicy() {
            return policy;
        }

        @Override
        public int getExpires() {
            return 60000;
        }
    }

    static class Log extends CNCallback<String> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onCache(String response) {
            events.add("cache:" + response);
        }

        @Override
        public void onSuccess(String response) {
            events.add("ok:" + response);
        }

        @Override
        public void onFail(int code, String msg) {
            events.add("fail:" + code);
        }
    }

    @Test
    public void registeredInterceptorAnswersAndFreshCacheIsServedFirst() {
        SuperNetEngineer engine = SuperNetEngineer.getInstance();
        engine.init(RuntimeEnvironment.getApplication());
        engine.setCacheable(true);
        final int[] calls = {0};
        engine.registerInterceptor(new Interceptor() {
            @Override
            public boolean doIntercept(CNTask task) {
                if (!"api.served".equals(task.getCNRequest().getApiName())) {
                    return false;
                }
                calls[0]++;
                task.onSuccess("\"v" + calls[0] + "\"");
                return true;
            }
        });

        Log first = new Log();
        engine.request(new Req("api.served", CNAbsRequest.CachePolicy.CacheFirst), first);
        assertEquals("[ok:v1]", first.events.toString());

        Log second = new Log();
        engine.request(new Req("api.served", CNAbsRequest.CachePolicy.CacheFirst), second);
        assertEquals("[cache:v1]", second.events.toString());

        Log both = new Log();
        engine.request(new Req("api.served", CNAbsRequest.CachePolicy.CacheAndNet), both);
        assertEquals("[cache:v1, ok:v2]", both.events.toString());
    }

    @Test
    public void unansweredRequestFallsToDaemonAndEmptyKeyIsRejected() {
        Log none = new Log();
        SuperNetEngineer.getInstance().request(new Req("api.nobody", CNAbsRequest.CachePolicy.Net), none);
        assertEquals("[fail:-1]", none.events.toString());

        Log empty = new Log();
        SuperNetEngineer.getInstance().request(new Req("", CNAbsRequest.CachePolicy.Net), empty);
        assertEquals("[fail:-1]", empty.events.toString());
    }
}
