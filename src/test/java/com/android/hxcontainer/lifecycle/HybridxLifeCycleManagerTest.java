package com.android.hxcontainer.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.hxcontainer.container.IContainer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridxLifeCycleManagerTest {

    private static ILifeCycle recorder(final String name, final List<String> out) {
        return new ILifeCycle() {
            @Override
            public void onCreate(IContainer container) {
                out.add(name + ":create");
            }

            @Override
            public void onRenderSuccess(IContainer container, long renderTimestamp) {
                out.add(name + ":rendered@" + renderTimestamp);
            }

            @Override
            public void onRenderException(IContainer container, String errorCode, String error) {
                out.add(name + ":" + errorCode + "/" + error);
            }
        };
    }

    @Test
    public void eventsReachEveryListenerInOrderUntilUnregistered() {
        HybridxLifeCycleManager manager = HybridxLifeCycleManager.getInstance();
        List<String> out = new ArrayList<>();
        ILifeCycle a = recorder("a", out);
        ILifeCycle b = recorder("b", out);
        manager.registerLifeCycleListener(a);
        manager.registerLifeCycleListener(null);
        manager.registerLifeCycleListener(b);
        try {
            manager.notifyOnCreate(null);
            manager.notifyOnRenderSuccess(null, 7L);
            manager.unregisterContainer(a);
            manager.notifyOnRenderException(null, "E1", "bad");
            manager.notifyOnDestroy(null);
        } finally {
            manager.unregisterContainer(a);
            manager.unregisterContainer(b);
        }
        assertEquals("[a:create, b:create, a:rendered@7, b:rendered@7, b:E1/bad]", out.toString());
    }
}
