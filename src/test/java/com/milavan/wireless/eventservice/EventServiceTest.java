package com.milavan.wireless.eventservice;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class EventServiceTest {

    private static EventListener listener(final String id, final List<String> got) {
        return new EventListener() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public void onEvent(JSONObject event) {
                got.add(id + ":" + event.getString("k"));
            }
        };
    }

    @Test
    public void eventsReachListenersOfTheirGroupAndGlobalEventsReachAll() {
        EventService service = new EventService();
        List<String> got = new ArrayList<>();
        EventListener a = listener("a", got);
        assertTrue(service.onEvent("page1", "refresh", a));
        assertTrue(service.onEvent(null, "refresh", listener("b", got)));
        assertFalse(service.onEvent("page2", "refresh", a));
        assertFalse(service.onEvent("page1", "refresh", listener("a", got)));

        JSONObject data = new JSONObject();
        data.put("k", "1");
        service.postEvent("page1", "refresh", data);
        ShadowLooper.idleMainLooper();
        assertEquals("[a:1]", got.toString());

        data.put("k", "2");
        service.postGlobalEvent("refresh", data);
        ShadowLooper.idleMainLooper();
        assertEquals("[a:1, a:2, b:2]", got.toString());

        assertTrue(service.offEvent("page1", "refresh", "a"));
        assertFalse(service.offEvent("page1", "refresh", "a"));
        service.postEvent("page1", "refresh", data);
        ShadowLooper.idleMainLooper();
        assertEquals(3, got.size());
    }

    @Test
    public void aListenerThatRemovesItselfStillLetsTheNextOneHearTheEvent() {
        final EventService service = new EventService();
        final List<String> got = new ArrayList<>();
        service.onEvent("page3", "paid", new EventListener() {
            @Override
            public String getId() {
                return "once";
            }

            @Override
            public void onEvent(JSONObject event) {
                got.add("once");
                service.offEvent("page3", "paid", "once");
            }
        });
        service.onEvent("page3", "paid", listener("b", got));
        JSONObject data = new JSONObject();
        data.put("k", "1");
        service.postEvent("page3", "paid", data);
        ShadowLooper.idleMainLooper();
        assertEquals("[once, b:1]", got.toString());
    }
}
