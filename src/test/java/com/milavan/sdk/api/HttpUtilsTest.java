package com.milavan.sdk.api;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milavan.sdk.top.TestGateway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilsTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void phoneListSendsTrimmedNumbersAndMapsTheAnswerOrFails() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        final List<Object> results = new ArrayList<>();
        HttpUtils.Callback callback = new HttpUtils.Callback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                results.add(map);
            }

            @Override
            public void onFail(Throwable e) {
                results.add(e);
            }
        };
        gateway.data.put("milavan.ordercenter.dispatch.mobiles.get", "{\"mobile_map\":\"{\\\"m1\\\":13800000001}\"}");
        HttpUtils.getInstance().getPhoneList(Arrays.asList(" m1 ", "m2"), callback);
        TestGateway.await(() -> !results.isEmpty());
        assertEquals("m1,m2", gateway.call("milavan.ordercenter.dispatch.mobiles.get").get("mailno_list"));
        assertEquals("[{m1=13800000001}]", results.toString());

        gateway.data.clear();
        results.clear();
        HttpUtils.getInstance().getPhoneList(Arrays.asList("m3"), callback);
        TestGateway.await(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertNotNull((Throwable) results.get(0));
    }
}
