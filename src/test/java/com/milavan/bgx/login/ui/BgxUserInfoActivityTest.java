package com.milavan.bgx.login.ui;

import android.app.Application;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.milavan.bgx.net.ITopService;
import com.milavan.bgx.net.TopService;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's user info screen shows the account id and each employee's work status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BgxUserInfoActivityTest {
    private static final String EMPLOYEES = "milavan.guoguo.employee.queryemployees";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
        ServiceContainer.getInstance().unregisterService(ITopService.class);
        gateway.close();
    }

    private static CnCompanyInfo company(long employeeId, String name) {
        CnCompanyInfo c = new CnCompanyInfo();
        c.setEmployeeId(employeeId);
        c.setEnterpriseName(name);
        return c;
    }

    @Test
    public void accountIdAndEachEmployeesWorkStatusAreShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        ServiceContainer.getInstance().registerService(ITopService.class, TopService.class);
        ITopService top = ServiceContainer.getInstance().getService(ITopService.class);
        top.getHttpEngine().httpConfig().setBaseUrl(System.getProperty("cn.api.url"));
        gateway.data.put(EMPLOYEES, "{\"employee_list\":\"{\\\"employee_dto\\\":[{\\\"employee_id\\\":\\\"1001\\\",\\\"work_status_str\\\":\\\"On duty\\\"},"
                + "{\\\"employee_id\\\":\\\"1002\\\",\\\"work_status_str\\\":\\\"\\\"}]}\"}");
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-4");
        login.setCnAccountId(77L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo person = new CnUserInfo();
        person.setCnAccountId(77L);
        person.setName("Ann");
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(person);
        full.setCnCompanyInfos(Arrays.asList(company(1001L, "North Station"), company(1002L, "South Station")));
        CNSessionManager.getInstance().saveCnFullInfo(full);

        BgxUserInfoActivity activity = Robolectric.buildActivity(BgxUserInfoActivity.class).setup().get();
        assertEquals("77", ((TextView) activity.findViewById(R.id.cnloginsdk_uid)).getText().toString());
        TestGateway.await(() -> activity.statusMap.size() == 1);
        assertEquals("sid-4", gateway.call(EMPLOYEES).get("personal_session"));

        // entries without a status text are left out, so their rows keep the status hidden
        assertEquals("{1001=On duty}", activity.statusMap.toString());
    }
}
