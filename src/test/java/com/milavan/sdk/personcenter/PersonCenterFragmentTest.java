package com.milavan.sdk.personcenter;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.top.TestGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonCenterFragmentTest {
    private static final String COUNT = "milavan.yima.order.courier.dispatchcount";
    private TestGateway gateway;

    /** No screen of the app hosts this older fragment: a plain SDK screen does. */
    public static class Host extends ToolbarActivity {
        @Override
        protected int getLayoutResource() {
            return com.milavan.sdk.multi.operate.R.layout.cn_weex_container;
        }
    }

    @After
    public void tearDown() throws Exception {
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
        gateway.close();
    }

    private static void collect(View view, List<String> texts, List<CheckBox> boxes) {
        if (view instanceof CheckBox && view.getVisibility() == View.VISIBLE) {
            boxes.add((CheckBox) view);
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, boxes);
            }
        }
    }

    @Test
    public void headerShowsTheDispatchCountAndTheNetworkPhoneSwitchIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-p");
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        gateway.whole.put(COUNT, "{\"dispatch_count\":23,\"serv_people_count\":17,\"good_remark_count\":5,\"bad_remark_count\":1}");

        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(com.milavan.sdk.user.R.style.Theme_AppCompat_Light_NoActionBar);
        Host host = controller.setup().get();
        PersonCenterFragment fragment = new PersonCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestGateway.await(() -> gateway.call(COUNT) != null);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        RecyclerView list = fragment.getView().findViewById(R.id.cn_person_center_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        List<CheckBox> boxes = new ArrayList<>();
        collect(list, texts, boxes);

        assertEquals("sid-p", gateway.call(COUNT).get("session_code"));
        assertTrue(texts.toString(), texts.contains("23"));
        assertTrue(texts.toString(), texts.contains("17"));
        assertTrue(texts.toString(), texts.indexOf("个人资料") < texts.indexOf("退出登录"));
        assertEquals(1, boxes.size()); // only the network phone row has a switch, on by default
        assertTrue(boxes.get(0).isChecked());
        boxes.get(0).performClick();
        assertFalse(PreferencesUtils.getBoolean("free_phone", true));
    }
}
