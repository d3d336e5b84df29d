package com.milavan.sdk.guide;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideActivityTest {

    @After
    public void tearDown() throws Exception {
        Phoenix.apply(new HashMap<String, Target>());
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class);
        // back to the account service the app registers from its service list
        ServiceContainer.getInstance().registerService(IAccountService.class, "com.milavan.bgx.login.CNLoginService");
        resetCourierSdk();
    }

    private static void resetCourierSdk() throws Exception {
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void onlyLastPageHasTheButtonThatMarksGuideSeenAndOpensTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        ServiceContainer.getInstance().putServiceInstance(IAccountService.class, (IAccountService) Proxy.newProxyInstance(
                IAccountService.class.getClassLoader(), new Class[]{IAccountService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                }));
        resetCourierSdk();
        // the SDK router's tables, as its start-up task loads them
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        PreferencesUtils.putBoolean("map_guide", false);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView pager = activity.findViewById(com.milavan.sdk.delivery.R.id.recyclerView);
        RecyclerView.Adapter adapter = pager.getAdapter();
        assertEquals(4, adapter.getItemCount());

        MapGuideAdapter.SimpleViewHolder first = bind(adapter, 0, activity);
        assertEquals(View.GONE, first.btn.getVisibility());
        MapGuideAdapter.SimpleViewHolder last = bind(adapter, 3, activity);
        assertEquals(View.VISIBLE, last.btn.getVisibility());
        last.btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferencesUtils.getBoolean("map_guide", false));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryMapActivity.class.getName(),
                app.getPackageManager().resolveActivity(map, 0).activityInfo.name);
        assertTrue(activity.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static MapGuideAdapter.SimpleViewHolder bind(RecyclerView.Adapter adapter, int position, GuideActivity activity) {
        MapGuideAdapter.SimpleViewHolder holder = (MapGuideAdapter.SimpleViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
