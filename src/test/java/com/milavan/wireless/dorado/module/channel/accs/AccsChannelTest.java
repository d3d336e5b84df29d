package com.milavan.wireless.dorado.module.channel.accs;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.base.TaoBaseService;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccsChannelTest {
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        CDSSContext.appContext = null;
        DoradoAccsService.sProcess = null;
    }

    private KeepAliveChannelProcessor recorder() {
        return (KeepAliveChannelProcessor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{KeepAliveChannelProcessor.class}, (proxy, m, args) -> {
                    StringBuilder sb = new StringBuilder(m.getName());
                    for (Object a : args) {
                        sb.append(' ').append(a instanceof Object[] ? Arrays.toString((Object[]) a)
                                : a instanceof byte[] ? new String((byte[]) a, StandardCharsets.UTF_8) : a);
                    }
                    calls.add(sb.toString());
                    return null;
                });
    }

    @Test
    public void sentPayloadReachesTheProcessorAndPushCallbacksOfTheDoradoServiceArePassedOn() throws Exception {
        CDSSContext.appContext = RuntimeEnvironment.getApplication();
        ACCSClient.init(RuntimeEnvironment.getApplication(), new AccsClientConfig.Builder().setTag("dorado-test").setAppKey("k").build());
        AccsChannel channel = new AccsChannel("dorado-test");
        channel.setKeepAliveChannelProcessor(recorder());
        channel.sendData("{\"rows\":1}", "req-1", "topicA", "topicB");
        new AccsChannel("no-such-client").sendData("{}", "req-2", "topicA"); // unknown client: dropped

        DoradoAccsService service = new DoradoAccsService();
        service.setKeepAliveChannelProcessor(recorder());
        service.onData("dorado", "u1", "d1", "hi".getBytes(StandardCharsets.UTF_8), new TaoBaseService.ExtraInfo());
        service.onData("other", "u1", "d2", "x".getBytes(StandardCharsets.UTF_8), new TaoBaseService.ExtraInfo());
        service.onSendData("dorado", "d3", 500, new TaoBaseService.ExtraInfo());

        assertEquals(Arrays.asList(
                "sendData {\"rows\":1} [topicA, topicB] req-1",
                "onData u1 d1 hi",
                "onSendData false d3 500 ExtraInfo{connType=null, host=null}"), calls);
    }
}
