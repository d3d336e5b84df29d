package com.milavan.pigeon;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastTest {

    @Test
    public void removingAContextDropsItsListenersFromEveryChannel() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch delivered = new CountDownLatch(2);
        final Message message = new Message();
        for (final String name : new String[]{"order", "sms", "call"}) {
            BroadcastChannel channel = Broadcast.getInstance().getChannel(name);
            channel.onMessage(context, new OnMessageListener() {
                @Override
                public void onMessage(Message m) {
                    heard.add(name);
                }
            });
            // "call" holds only the context's listener, so clearing that drops the channel
            if ("call".equals(name)) {
                continue;
            }
            // a listener without a context keeps the channel and marks the end of each delivery
            channel.onMessage(new OnMessageListener() {
                @Override
                public void onMessage(Message m) {
                    if (m != message) {
                        delivered.countDown();
                    }
                }
            });
        }

        Broadcast.getInstance().removeMessage(context);
        for (String name : new String[]{"order", "sms", "call"}) {
            Broadcast.getInstance().getChannel(name).postMessage(message);
            Broadcast.getInstance().getChannel(name).postMessage(new Message());
        }

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(Collections.emptyList(), heard);
        for (String name : new String[]{"order", "sms", "call"}) {
            Broadcast.getInstance().getChannel(name).clear();
        }
    }
}
