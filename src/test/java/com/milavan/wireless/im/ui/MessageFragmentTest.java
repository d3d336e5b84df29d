package com.milavan.wireless.im.ui;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.data.EnvType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class MessageFragmentTest {

    @Test
    public void chatScreenOpensWithListAndSendBar() {
        IMServiceEngine.getInstance().configure(RuntimeEnvironment.getApplication(), "app", EnvType.DAILY);
        IMServiceEngine.getInstance().getDatabaseModule().initContext("7");
        Contact target = new Contact();
        target.setCnUserId(9L);
        target.setUserId(9L);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = MessageFragment.newInstance(5, target);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment.isResumed());
        assertNotNull(fragment.getView().findViewById(R.id.message_list));
        assertNotNull(fragment.getView().findViewById(R.id.message_control_panel));
    }
}
