package com.milavan.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.support.DefaultSecurityStorageImpl;
import com.milavan.login.support.SPSupport;
import com.milavan.login.support.SecurityStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The login library keeps a synced session for 48 hours and drops it on logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerSessionTest {

    @After
    public void tearDown() {
        LoginManager.instance().logout();
        SecurityStorage.setSecurityStorage(null);
    }

    @Test
    public void syncedSessionIsValidFor48HoursAndLogoutClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        LoginManager lm = LoginManager.instance();
        lm.initSDK(app, null, "1.0", null, new DefaultSecurityStorageImpl(), true);

        Session session = new Session();
        session.setPrimaryAccount(new PersonalSession());
        lm.syncSession(session);
        assertTrue(lm.isSessionValid());
        assertNotNull(SPSupport.getSessionTime(app));

        SPSupport.setSessionTime(app, new Date(System.currentTimeMillis() - 49L * 3600 * 1000));
        assertFalse(lm.isSessionValid());

        lm.logout();
        assertFalse(lm.isSessionValid());
    }
}
