package com.milavan.cnloginsdk;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNLoginManagerTest {

    @After
    public void signOut() {
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
    }

    private static void save(String sid, long expiresAt) {
        CnLoginInfo info = new CnLoginInfo();
        info.setSessionId(sid);
        info.setCnAccountId(5L);
        Map<String, Object> ext = new HashMap<>();
        ext.put("sessionIdExpired", String.valueOf(expiresAt));
        info.setExt(ext);
        CNSessionManager.getInstance().saveCnLoginInfo(info);
    }

    @Test
    public void sessionIsKeptInStorageAndValidOnlyUntilItsExpiry() {
        Application app = RuntimeEnvironment.getApplication();
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        assertFalse(CNLoginManager.checkCnSessionValid());

        save("s1", System.currentTimeMillis() + 60000);
        assertTrue(CNLoginManager.checkCnSessionValid());
        assertEquals(Long.valueOf(5L), CNLoginManager.getCnAccountId());

        // read back from storage, not from memory
        CNSDKConfig.setIsCache(false);
        assertEquals("s1", CNLoginManager.getCnSid());
        CNSDKConfig.setIsCache(true);

        save("s2", System.currentTimeMillis() - 1000);
        assertFalse(CNLoginManager.checkCnSessionValid());
        save("", System.currentTimeMillis() + 60000);
        assertFalse(CNLoginManager.checkCnSessionValid());

        CNSessionManager.getInstance().clear();
        assertNull(CNLoginManager.getCnSid());
    }
}
