package com.alibaba.poplayer.layermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayerInfoTest {

    private final List<String> events = new ArrayList<>();

    private PopRequest request(final String name, int priority, boolean enqueue, boolean force) {
        PopRequest.PopParam param = new PopRequest.PopParam();
        param.priority = priority;
        param.enqueue = enqueue;
        param.forcePopRespectingPriority = force;
        return new PopRequest(param, new PopRequest.StatusCallBacks() {
            @Override
            public void onReady(PopRequest request) {
                events.add("ready " + name);
            }

            @Override
            public void onForceRemoved(PopRequest request) {
                events.add("removed " + name);
            }
        });
    }

    @Test
    public void highestRequestShowsForcedHigherOneDisplacesItAndRemovalPromotesTheQueue() {
        LayerInfo layer = new LayerInfo(2);
        PopRequest low = request("low", 1, true, false);
        PopRequest high = request("high", 5, false, false);
        PopRequest dropped = request("dropped", 2, false, false);
        layer.addPopRequests(new ArrayList<>(Arrays.asList(low, high, dropped)));
        assertSame(high, layer.getCurrentPopRequest());
        assertEquals(PopRequest.Status.READY, high.getStatus());
        assertTrue(layer.isDirty());
        layer.dispose();

        // Same priority without force does not displace; a forced higher one does.
        layer.addPopRequests(new ArrayList<>(Arrays.asList(request("equal", 5, false, true))));
        assertSame(high, layer.getCurrentPopRequest());
        PopRequest forced = request("forced", 9, false, true);
        layer.addPopRequests(new ArrayList<>(Arrays.asList(forced)));
        assertSame(forced, layer.getCurrentPopRequest());
        assertEquals(PopRequest.Status.REMOVED, high.getStatus());

        layer.removePopRequests(new ArrayList<>(Arrays.asList(forced)));
        assertSame(low, layer.getCurrentPopRequest());
        assertEquals(PopRequest.Status.READY, low.getStatus());
        assertEquals("[ready high, removed high, ready forced, ready low]", events.toString());
    }
}
