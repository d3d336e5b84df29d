package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONArray;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.weex.sdk.R;
import com.milavan.one.hybrid.common.utils.VoiceUtils;
import com.taobao.weex.WXSDKInstance;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCVoiceTest {

    @After
    public void tearDown() {
        CNCVoice.setEnable(true);
    }

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    @Test
    public void pageSpellsLettersAndDigitsInOrderAndCuesStayAudible() {
        Application app = RuntimeEnvironment.getApplication();
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        page.callModule("CNCVoice", "warn", args());
        VoiceUtils.init(app); // the module's class set-up may have run under an earlier test's application
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(VoiceUtils.class, "soundPool"));

        page.callModule("CNCVoice", "success", args());
        assertEquals(0.6f, pool.getResourcePlaybacks(R.raw.common_success).get(0).leftVolume, 0.001f);

        page.callModule("CNCVoice", "tts", args("B7-"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pool.wasResourcePlayed(R.raw.voice_b));
        assertFalse(pool.wasResourcePlayed(R.raw.voice_7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(pool.wasResourcePlayed(R.raw.voice_7));

        pool.clearPlayed();
        CNCVoice.setEnable(false);
        page.callModule("CNCVoice", "tip", args());
        page.callModule("CNCVoice", "tts", args("c"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pool.wasResourcePlayed(R.raw.common_tip));
        assertFalse(pool.wasResourcePlayed(R.raw.voice_c));
    }
}
