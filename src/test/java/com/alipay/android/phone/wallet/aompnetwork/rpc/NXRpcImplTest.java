package com.alipay.android.phone.wallet.aompnetwork.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Base64;

import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobile.nebulax.inside.rpc.InsideRpcServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NXRpcImplTest {

    /** A gateway that answers each operation with what it was sent, and a header naming the operation. */
    private static class EchoGateway implements RpcService, SimpleRpcService {
        final RpcInvokeContext context = new RpcInvokeContext();
        final Map<String, Object> received = new HashMap<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getRpcProxy(Class<T> clazz) {
            return (T) this;
        }

        @Override
        public RpcInvokeContext getRpcInvokeContext(Object proxy) {
            return context;
        }

        @Override
        public String executeRPC(String operationType, String requestData, Map<String, String> headers) {
            received.put(operationType, requestData);
            context.getResponseHeaders().put("op", operationType);
            return "{\"echo\":" + requestData + "}";
        }

        @Override
        public byte[] executeRPC(String operationType, byte[] requestData, Map<String, String> headers) {
            received.put(operationType, requestData);
            byte[] reply = requestData.clone();
            reply[0]++;
            return reply;
        }
    }

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(RpcService.class.getName());
    }

    private EchoGateway register() {
        EchoGateway gateway = new EchoGateway();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(RpcService.class.getName(), gateway);
        return gateway;
    }

    @Test
    public void sendsTheCallWithItsSettingsThroughTheFrameworkRpcService() {
        EchoGateway gateway = register();
        RVRpcConfig config = new RVRpcConfig();
        config.setGwUrl("http://127.0.0.1/gw");
        config.setTimeout(5000L);
        config.setRequestHeader(Collections.singletonMap("x-a", "1"));

        RVRpcResponse response = new NXRpcImpl().sendSimpleRpcJsapi(null, false, "mini.op", config, "", null);

        assertEquals("[{}]", gateway.received.get("mini.op")); // an empty body goes as [{}]
        assertEquals("{\"echo\":[{}]}", response.getResponse());
        assertEquals("mini.op", response.getHeaders().get("op"));
        assertEquals("http://127.0.0.1/gw", gateway.context.getGwUrl());
        assertEquals(5000L, gateway.context.getTimeout());
        assertEquals("1", gateway.context.getRequestHeaders().get("x-a"));
        assertEquals("||||", gateway.context.getBizLog()); // no page
    }

    @Test
    public void streamsBase64BodiesAndTurnsGatewayFailuresIntoRpcExceptions() {
        EchoGateway gateway = register();
        String body = Base64.encodeToString(new byte[]{1, 2}, 0);
        RVRpcResponse response = new NXRpcImpl().sendSimpleRpc(null, true, "pb.op", null, body, null);
        assertArrayEquals(new byte[]{1, 2}, (byte[]) gateway.received.get("pb.op"));
        assertArrayEquals(new byte[]{2, 2}, Base64.decode((String) response.getResponse(), 0));

        // the inside SDK's own service, as TinyInit registers it, has no gateway to reach
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                RpcService.class.getName(), new InsideRpcServiceImpl(RuntimeEnvironment.getApplication()));
        try {
            new NXRpcImpl().sendSimpleRpc(null, false, "mini.op", null, "[]", null);
            fail();
        } catch (RVRpcException e) {
            assertEquals(InsideRpcServiceImpl.NETWORK_UNAVAILABLE, e.getCode());
        }
    }
}
