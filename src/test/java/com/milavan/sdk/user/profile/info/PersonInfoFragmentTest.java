package com.milavan.sdk.user.profile.info;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.face.FaceAuthFragmentTest;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The personal information screen lists the account and shows the face-auth status it fetches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonInfoFragmentTest {
    private static final String VERIFY = "milavan.guoguo.delivery.verify";
    private TestGateway gateway;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-p");
        login.setCnAccountId(31L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo person = new CnUserInfo();
        person.setCnAccountId(31L);
        person.setName("Ann Lee");
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(person);
        CNSessionManager.getInstance().saveCnFullInfo(full);
    }

    @After
    public void tearDown() throws Exception {
        CourierSDK.instance().accountService().saveUserInfo(null);
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
        gateway.close();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String open() throws Exception {
        ActivityController<FaceAuthFragmentTest.Host> controller = Robolectric.buildActivity(FaceAuthFragmentTest.Host.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FaceAuthFragmentTest.Host host = controller.setup().get();
        PersonInfoFragment fragment = new PersonInfoFragment();
        new BindAlipayPresenter(fragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestGateway.await(() -> gateway.call(VERIFY) != null);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        RecyclerView list = fragment.getView().findViewById(R.id.cn_person_info_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts.toString();
    }

    @Test
    public void accountRowsAndTheFetchedFaceAuthStatusAreShownAndKept() throws Exception {
        gateway.data.put(VERIFY, "{\"is_face_verification_enabled\":true,\"face_verification_status\":1}");
        String shown = open();
        assertTrue(shown, shown.contains("Ann Lee"));
        assertTrue(shown, shown.contains("31"));
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.cn_face_auth_succeeded)));
        assertEquals(1, CourierSDK.instance().accountService().userInfo().getFaceVerificationStatus());
    }

    @Test
    public void withFaceAuthSwitchedOffThereIsNoFaceAuthRow() throws Exception {
        gateway.data.put(VERIFY, "{\"is_face_verification_enabled\":false,\"face_verification_status\":2}");
        String shown = open();
        assertTrue(shown, shown.contains("Ann Lee"));
        assertFalse(shown, shown.contains("人脸认证"));
    }
}
