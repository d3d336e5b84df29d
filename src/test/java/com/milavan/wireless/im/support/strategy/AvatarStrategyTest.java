package com.milavan.wireless.im.support.strategy;

import android.app.Application;
import android.graphics.Bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarStrategyTest {

    @After
    public void tearDown() throws Exception {
        Field instance = AvatarStrategy.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void textAvatarIsA128SquareAndNeedsSomeText() {
        IMServiceEngine.getInstance().configure(RuntimeEnvironment.getApplication(), "app", EnvType.DAILY);
        AvatarStrategy avatars = AvatarStrategy.getInstance();
        Bitmap alice = avatars.drawImage("Alice", 2);
        assertEquals(AvatarStrategy.DEFAULT_BG_WIDTH, alice.getWidth());
        assertEquals(AvatarStrategy.DEFAULT_BG_HEIGHT, alice.getHeight());

        assertNull(avatars.drawImage("  ", 2));
        assertNull(avatars.drawImage("Bob", 0));
    }
}
