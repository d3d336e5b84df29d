package com.alipay.mobile.nebulacore.wallet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.msg.MsgCodeConstants;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class H5AppReceiverTest {

    @Test
    public void leaveAndForegroundBroadcastsReachTopPageAsPauseAndResume() {
        final List<String> sent = new ArrayList<>();
        final H5Bridge bridge = new H5Bridge() {
            @Override
            public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
                sent.add(action);
            }

            @Override
            public void sendToNative(H5Event event, H5BridgeContext context) {
            }
        };
        final H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[]{H5Page.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getBridge".equals(method.getName()) ? bridge : null;
                    }
                });
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(H5Service.class.getName(), new H5Service() {
            @Override
            public H5PluginManager getPluginManager() {
                return null;
            }

            @Override
            public H5ProviderManager getProviderManager() {
                return null;
            }

            @Override
            public boolean startPage(Object app, H5Bundle bundle) {
                return false;
            }

            @Override
            public H5Page createPage(Activity activity, H5Bundle bundle) {
                return null;
            }

            @Override
            public void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener) {
            }

            @Override
            public H5Page getTopH5Page() {
                return page;
            }

            @Override
            public boolean sendEvent(H5Event event) {
                return false;
            }

            @Override
            public boolean sendEvent(H5Event event, H5BridgeContext context) {
                return false;
            }
        });
        H5AppReceiver receiver = new H5AppReceiver();
        Application app = RuntimeEnvironment.getApplication();

        receiver.onReceive(app, new Intent(MsgCodeConstants.FRAMEWORK_ACTIVITY_USERLEAVEHINT));
        receiver.onReceive(app, new Intent("some.other.ACTION"));
        receiver.onReceive(app, new Intent(MsgCodeConstants.FRAMEWORK_BROUGHT_TO_FOREGROUND));

        assertEquals(Arrays.asList("appPause", "appResume"), sent);
    }
}
