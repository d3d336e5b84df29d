package com.milavan.supernetsdk;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperNetEngineerTest {

    private final List<String> heard = new ArrayList<>();

    private final CNCallback<CNResponse> callback = new CNCallback<CNResponse>() {
        @Override
        public void onCache(CNResponse response) {
            heard.add("cache " + response.result);
        }

        @Override
        public void onSuccess(CNResponse response) {
            heard.add("net " + response.result);
        }

        @Override
        public void onFail(int code, String msg) {
            heard.add("fail " + code);
        }
    };

    static class WorkInfo extends CNAbsRequest {
        final CachePolicy policy;

        WorkInfo(CachePolicy policy) {
            this.policy = policy;
        }

        @Override
        public String getApiName() {
            return "mtop.ucenter.queryWorkInfo";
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

    @After
    public void tearDown() throws Exception {
        Field interceptors = InterceptorManager.class.getDeclaredField("instance");
        interceptors.setAccessible(true);
        interceptors.set(null, null);
        SuperNetEngineer.getInstance().setCacheable(false);
    }

    @Test
    public void registeredInterceptorAnswersAndAFreshCacheIsServedFirst() {
        SuperNetEngineer net = SuperNetEngineer.getInstance();
        net.init(RuntimeEnvironment.getApplication());
        net.setCacheable(true);

        // with nothing registered the last interceptor fails the request
        net.request(new WorkInfo(CNAbsRequest.CachePolicy.Net), CNResponse.class, callback);

        final int[] asked = {0};
        net.registerInterceptor(new Interceptor() {
            @Override
            public boolean doIntercept(CNTask task) {
                asked[0]++;
                task.onSuccess("{\"result\":\"day-" + asked[0] + "\"}");
                return true;
            }
        });
        net.request(new WorkInfo(CNAbsRequest.CachePolicy.Net), CNResponse.class, callback);
        net.request(new WorkInfo(CNAbsRequest.CachePolicy.CacheFirst), CNResponse.class, callback);
        net.request(new WorkInfo(CNAbsRequest.CachePolicy.CacheAndNet), CNResponse.class, callback);

        assertEquals("[fail -1, net day-1, cache day-1, cache day-1, net day-2]", heard.toString());
        assertEquals(2, asked[0]);
    }

    @Test
    public void aPrefetchWithoutCallbackRefreshesAFreshCache() {
        SuperNetEngineer net = SuperNetEngineer.getInstance();
        net.init(RuntimeEnvironment.getApplication());
        net.setCacheable(true);
        final int[] asked = {0};
        net.registerInterceptor(task -> {
            asked[0]++;
            task.onSuccess("{\"result\":\"day-" + asked[0] + "\"}");
            return true;
        });
        net.request(new WorkInfo(CNAbsRequest.CachePolicy.Net), CNResponse.class, callback);
        net.request(new WorkInfo(CNAbsRequest.CachePolicy.CacheAndNet), CNResponse.class, null);
        net.request(new WorkInfo(CNAbsRequest.CachePolicy.CacheFirst), CNResponse.class, callback);
        assertEquals("[net day-1, cache day-2]", heard.toString());
    }
}
