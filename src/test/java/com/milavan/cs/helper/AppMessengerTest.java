package com.milavan.cs.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.milavan.cs.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMessengerTest {

    @Test
    public void logoutPushSendsUserToLoginOtherPushesDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        AppMessenger messenger = new AppMessenger();

        messenger.onReceive(app, new Intent("milavan.action.broadcast.push").putExtra("push_msg", "{\"logoutType\":0}"));
        messenger.onReceive(app, new Intent("other.action").putExtra("push_msg", "{\"logoutType\":1}"));
        assertNull(shadowOf(app).getNextStartedActivity());

        messenger.onReceive(app, new Intent("milavan.action.broadcast.push").putExtra("push_msg", "{\"logoutType\":1}"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
