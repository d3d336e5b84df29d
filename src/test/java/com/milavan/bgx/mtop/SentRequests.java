package com.milavan.bgx.mtop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.intf.Mtop;

/**
 * Test helper: records each gateway call ("api data") of every gateway client made so far, through
 * the client's filter chain, and hands the call on to the chain it replaced. {@link #close} puts
 * the old chains back.
 */
public final class SentRequests {
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private final Map<Mtop, FilterManager> old = new HashMap<>();

    @SuppressWarnings("unchecked")
    public SentRequests() throws Exception {
        Field f = Mtop.class.getDeclaredField("instanceMap");
        f.setAccessible(true);
        for (Mtop m : ((Map<String, Mtop>) f.get(null)).values()) {
            final FilterManager next = m.getMtopConfig().filterManager;
            old.put(m, next);
            m.getMtopConfig().filterManager = new FilterManager() {
                @Override public void addBefore(IBeforeFilter filter) { if (next != null) next.addBefore(filter); }
                @Override public void addAfter(IAfterFilter filter) { if (next != null) next.addAfter(filter); }

                @Override
                public void start(String name, MtopContext context) {
                    sent.add(context.mtopRequest.getApiName() + " " + context.mtopRequest.getData());
                    if (next != null) next.start(name, context);
                }

                @Override
                public void callback(String name, MtopContext context) {
                    if (next != null) next.callback(name, context);
                }
            };
        }
    }

    /** Calls of the api whose data contains the text, after the calls in flight had time to go out. */
    public int count(String api, String part) throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        synchronized (sent) {
            for (String s : sent) {
                if (s.startsWith(api + " ") && s.contains(part)) {
                    n++;
                }
            }
        }
        return n;
    }

    public void close() {
        for (Map.Entry<Mtop, FilterManager> e : old.entrySet()) {
            e.getKey().getMtopConfig().filterManager = e.getValue();
        }
    }
}
