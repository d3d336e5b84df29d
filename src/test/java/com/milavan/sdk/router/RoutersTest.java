package com.milavan.sdk.router;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class RoutersTest {

    private static boolean loggedIn;

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService(IAccountService.class);
        resetCourierSdk();
    }

    private static void resetCourierSdk() throws Exception {
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static IAccountService account() {
        return (IAccountService) Proxy.newProxyInstance(IAccountService.class.getClassLoader(),
                new Class[]{IAccountService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getReturnType() == boolean.class ? loggedIn : null;
                    }
                });
    }

    @Test
    public void appDialogOpensOnlyForLoggedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        Toasts.register(app);
        ServiceContainer.getInstance().putServiceInstance(IAccountService.class, account());
        // CourierSDK reads the account service when first made; ConfigService is absent here,
        // so it is set through the same field init would fill.
        resetCourierSdk();
        Field acc = CourierSDK.class.getDeclaredField("accountService");
        acc.setAccessible(true);
        acc.set(CourierSDK.instance(), ServiceContainer.getInstance().getService(IAccountService.class));
        DialogModel model = new DialogModel();

        loggedIn = false;
        Routers.showDialogIfInitialised(app, model);
        assertNull(shadowOf(app).getNextStartedActivity());

        loggedIn = true;
        Routers.showDialogIfInitialised(app, model);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("cp://appdialog"), intent.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertSame(DialogModel.class, intent.getParcelableExtra("dialog_model").getClass());
    }
}
