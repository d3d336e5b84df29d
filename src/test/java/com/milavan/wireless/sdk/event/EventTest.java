package com.milavan.wireless.sdk.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTest {

    public static class Subscriber {
        final List<GlobalEvent> received = new ArrayList<>();

        @Subscribe
        public void onEvent(GlobalEvent event) {
            received.add(event);
        }
    }

    @Test
    public void namedEventReachesRegisteredNativeSubscriberUntilUnregistered() {
        Subscriber subscriber = new Subscriber();
        Event.getInstance().register(subscriber);

        Event.getInstance().post("closeStoHomePage", "payload");

        assertEquals(1, subscriber.received.size());
        assertEquals("closeStoHomePage", subscriber.received.get(0).eventName);
        assertEquals("payload", subscriber.received.get(0).data);

        Event.getInstance().unregister(subscriber);
        Event.getInstance().post("closeStoHomePage", "later");
        assertEquals(1, subscriber.received.size());
    }
}
