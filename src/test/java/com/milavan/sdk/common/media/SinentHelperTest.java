package com.milavan.sdk.common.media;

import android.app.Application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.milavan.sdk.common.weex.base.WeexManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SinentHelperTest {

    @After
    public void tearDown() {
        SinentHelper.setSilent(false);
        SinentHelper.isInit = false;
        SinentHelper.isSilent = false;
    }

    private static Object playerOf(CourierMediaPlayer player) throws Exception {
        Field f = CourierMediaPlayer.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return f.get(player);
    }

    @Test
    public void mutedOrderSoundsAreSkippedUntilUnmuted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app starts the Weex engine, whose context the hybrid voice module uses, before this.
        WeexManager.init(app, false);
        SinentHelper.init();

        SinentHelper.setSilent(true);
        CourierMediaPlayer muted = new CourierMediaPlayer(app);
        muted.playOnNewOrder();
        assertNull(playerOf(muted));

        SinentHelper.setSilent(false);
        CourierMediaPlayer sounding = new CourierMediaPlayer(app);
        sounding.playOnNewOrder();
        assertNotNull(playerOf(sounding));
    }
}
