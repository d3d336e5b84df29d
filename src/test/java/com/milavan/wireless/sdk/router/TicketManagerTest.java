package com.milavan.wireless.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.milavan.wireless.sdk.router.ticket.RouteCallback;
import com.milavan.wireless.sdk.router.ticket.TicketManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketManagerTest {

    private final List<RouteCallback.Result> results = new ArrayList<>();

    private RouteCallback<String> callback() {
        return new RouteCallback<String>() {
            @Override
            public void onResult(Result<String> result) {
                results.add(result);
            }
        };
    }

    @Test
    public void resultReachesTheCallerThroughTheTicketInTheIntentOnce() {
        Intent intent = new Intent();
        TicketManager.injectTicket(intent, callback());
        assertNotNull(TicketManager.getTicket(intent));

        RouteCallback.Result<String> result = new RouteCallback.Result<>("done");
        TicketManager.doCallback(intent, result);
        TicketManager.doCallback(intent, new RouteCallback.Result<>("again"));

        assertEquals(1, results.size());
        assertEquals(result, results.get(0));
        assertNull(TicketManager.findCallback(TicketManager.getTicket(intent)));
    }

    @Test
    public void stickyCallbackStaysUntilReleased() {
        String ticket = TicketManager.createTicket(callback());
        TicketManager.doCallbackSticky(ticket, new RouteCallback.Result<>("a"));
        TicketManager.doCallbackSticky(ticket, new RouteCallback.Result<>("b"));
        assertEquals(2, results.size());

        TicketManager.release(ticket);
        TicketManager.doCallback(ticket, new RouteCallback.Result<>("c"));
        assertEquals(2, results.size());
    }
}
