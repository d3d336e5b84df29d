package io.unicorn.embedding.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterEngineCache;
import io.unicorn.embedding.engine.FlutterShellArgs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnicornComponentTest {
    private static final String ENGINE_ID = "uni_engine_test";

    @After
    public void tearDown() {
        FlutterEngineCache.getInstance().put(ENGINE_ID, null);
    }

    @Test
    public void builtComponentCarriesItsArgumentsAndDestroysTheCachedEngineWhenAskedTo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine();
        final boolean[] destroyed = {false};
        engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            @Override
            public void onPreEngineRestart() {
            }

            @Override
            public void onEngineWillDestroy() {
                destroyed[0] = true;
            }
        });
        FlutterEngineCache.getInstance().put(ENGINE_ID, engine);

        UnicornComponent component = UnicornComponent.withCachedEngine(ENGINE_ID)
                .destroyEngineWithComponent(true)
                .renderMode(RenderMode.texture)
                .transparencyMode(null)
                .flutterShellArgs(new FlutterShellArgs(new String[]{"--trace"}))
                .build(activity);
        // a cached engine: state is not restored unless asked
        assertFalse(component.shouldRestoreAndSaveState());
        // no native library: metrics are unknown
        assertEquals(-1, component.getFirstScreenTimeStamp(0));

        component.onAttach(activity);
        assertTrue(component.onCreateView() instanceof FlutterView);
        assertTrue(component.shouldDestroyEngineWithHost());
        component.onDetach();
        assertTrue(destroyed[0]);
        assertNull(FlutterEngineCache.getInstance().get(ENGINE_ID));
    }

    @Test
    public void aCachedEngineIsKeptWhenItsDestructionIsNotAsked() {
        UnicornComponent component = new UnicornComponent(Robolectric.buildActivity(FragmentActivity.class).get());

        FlutterEngine engine = new FlutterEngine();
        FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        UnicornComponent kept = UnicornComponent.withCachedEngine(ENGINE_ID).build(component.getContext());
        kept.onAttach(component.getContext());
        assertFalse(kept.shouldDestroyEngineWithHost());
        kept.onDetach();
        assertSame(engine, FlutterEngineCache.getInstance().get(ENGINE_ID));
    }
}
