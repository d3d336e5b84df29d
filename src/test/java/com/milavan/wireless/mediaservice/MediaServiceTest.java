package com.milavan.wireless.mediaservice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class MediaServiceTest {

    private static CallBack<Boolean> record(final List<String> out) {
        return new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                out.add("ok:" + response);
            }

            @Override
            public void onError(int code, String msg) {
                out.add("err:" + code);
            }
        };
    }

    @Test
    public void playOpensPlayerScreenWithTheUrlOrRefusesAnEmptyOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        MediaService media = new MediaService();

        media.play(host, new PlayParams(), record(results));
        assertNull(shadowOf(host).getNextStartedActivity());

        PlayParams params = new PlayParams();
        params.title = "Lesson";
        params.url = "http://localhost/v.mp4";
        params.isPortrait = true;
        media.play(host, params, record(results));
        assertEquals("[err:-101, ok:true]", results.toString());

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost/v.mp4", started.getStringExtra(Constant.VIDEO_URL));

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertNotNull(player.videoPlayer);
    }
}
