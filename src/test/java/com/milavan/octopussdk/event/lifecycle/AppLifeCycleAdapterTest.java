package com.milavan.octopussdk.event.lifecycle;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.OctopusConfig;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.observer.Observer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLifeCycleAdapterTest {

    public static class HomeActivity extends Activity {
    }

    public static class UserLoginActivity extends Activity {
    }

    @Test
    public void loginPageOpenedFromHomeGoesToBackgroundAndReturnsToForeground() {
        Octopus.getInstance().init(RuntimeEnvironment.getApplication(), new OctopusConfig.OctopusBuilder().build());
        final List<String> statuses = new ArrayList<>();
        EventManager.getInstance().getObservable(AppLifeCycleAdapter.class).registerObserver(new Observer<LifeCycleMessage>() {
            @Override
            public void update(LifeCycleMessage message) {
                statuses.add(message.getStatus());
            }
        });

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup();
        home.pause().stop();
        login.pause().stop();
        login.start();

        assertEquals("[open, start, open, foreground]", statuses.toString());
    }
}
