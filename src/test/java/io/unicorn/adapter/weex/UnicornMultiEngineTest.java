package io.unicorn.adapter.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnicornMultiEngineTest {

    @Test
    public void withoutTheNativeEngineNothingRunsAndNoComponentIsMade() {
        UnicornMultiEngine engine = new UnicornMultiEngine(RuntimeEnvironment.getApplication(), new String[]{"--trace"});
        HashMap<String, String> params = new HashMap<>();
        params.put("RenderMode", "texture");
        assertFalse(engine.initMainContext("main.js", "/data/main.js", params));
        assertFalse(engine.runInMainContext("main.js", "/data/main.js"));
        assertFalse(engine.runInAppContext("7", "page.js", "{}"));
        assertFalse(engine.registerJSPlugin("7", "plugin()", "plugin"));
        assertNull(engine.createUnicornComponent(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                "7", "page.js", "pkg", params, "{}"));
        assertEquals(-1, engine.getFirstScreenTimeStamp("7"));
        engine.destroy();
    }
}
