package com.milavan.bgx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNLoginServiceTest {

    @After
    public void signOut() {
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
    }

    @Test
    public void signedInRecordBecomesSessionPersonAndTheCurrentEmployeesEnterpriseUser() {
        Application app = RuntimeEnvironment.getApplication();
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CNLoginService service = new CNLoginService();
        assertNull(service.session());

        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-9");
        login.setCnAccountId(7L);
        login.setEmployeeId(1002L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo person = new CnUserInfo();
        person.setCnAccountId(7L);
        person.setName("Ann");
        CnCompanyInfo other = new CnCompanyInfo();
        other.setEmployeeId(1001L);
        other.setEnterpriseName("North Station");
        CnCompanyInfo current = new CnCompanyInfo();
        current.setEmployeeId(1002L);
        current.setEnterpriseName("South Station");
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(person);
        full.setCnCompanyInfos(Arrays.asList(other, current));
        CNSessionManager.getInstance().saveCnFullInfo(full);

        assertEquals("sid-9", service.session().getSession());
        assertEquals("Ann", service.userInfo(CNLoginService.TYPE_SESSION_PERSON).getName());
        assertEquals("South Station", service.userInfo().getCompany());
        assertEquals("1002", service.userInfo().getUserId());
        assertEquals("Ann", service.userInfo().getName());
        assertNull(service.userInfo("other"));
    }
}
