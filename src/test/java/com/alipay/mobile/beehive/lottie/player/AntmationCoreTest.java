package com.alipay.mobile.beehive.lottie.player;

import android.app.Application;
import android.content.Context;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The animation engine adapter reports a loaded animation (with its size) or a failure to its player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntmationCoreTest {
    @Test
    public void loadAndRenderFailure_reachThePlayer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "anim.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{}");
        }
        LottiePlayer player = new LottiePlayer(context, "home", "anim.json");
        AntmationCore core = new AntmationCore(context, player);
        LottieParams params = new LottieParams();
        params.setLottieFile(new File(context.getCacheDir(), "missing.json"));
        core.initCorePlayer(params, "anim.json");
        assertTrue(player.getError().contains("missing.json"));
        assertNull(player.getCorePlayer());

        params.setLottieFile(file);
        params.setWidth(-1);
        core.initCorePlayer(params, "anim.json");
        assertSame(core, player.getCorePlayer());
        assertSame(core.getView(), player.getChildAt(0));
        assertEquals(0, params.getWidth());
        assertNull(player.getError());

        core.onRenderException("oom");
        assertEquals("AntmationCore 渲染异常：oom", player.getError());
        assertEquals(View.GONE, core.getView().getVisibility());
    }
}
