package com.milavan.sdk.user.servicePoint;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;

import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceGuideActivityTest {

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class);
        // back to the account service the app registers from its service list
        ServiceContainer.getInstance().registerService(IAccountService.class, "com.milavan.bgx.login.CNLoginService");
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void guideVideoWarnsWhenTheNetworkTurnsToMobileOrIsLost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        final User user = new User();
        user.setUserId("u-3");
        ServiceContainer.getInstance().putServiceInstance(IAccountService.class, (IAccountService) Proxy.newProxyInstance(
                IAccountService.class.getClassLoader(), new Class[]{IAccountService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getReturnType() == boolean.class) {
                            return Boolean.TRUE;
                        }
                        return method.getReturnType() == User.class ? user : null;
                    }
                }));
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Not in the manifest (nothing opens it); given the theme the SDK's declared screens use.
        ActivityController<ServiceGuideActivity> controller = Robolectric.buildActivity(ServiceGuideActivity.class);
        controller.get().setTheme(com.milavan.sdk.user.R.style.Theme_AppCompat_Light_NoActionBar);
        ServiceGuideActivity activity = controller.setup().get();

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请注意,当前网络状态切换为3G/4G网络", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络不可用,检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
