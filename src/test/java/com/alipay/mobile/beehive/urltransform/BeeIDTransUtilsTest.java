package com.alipay.mobile.beehive.urltransform;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Turning a page's video source (url, file, cloud id, local id) into what the player core plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeeIDTransUtilsTest {

    @Before
    public void hostServices() {
        MicroApplicationContext host = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        host.registerService(MultimediaVideoService.class.getName(), new MultimediaVideoService() {
            @Override
            public String buildUrl(String videoId, Bundle extra) {
                return videoId.startsWith("gone") ? null : "https://cdn.example/" + videoId;
            }

            @Override
            public String getVideoPathById(String videoId) {
                return videoId.startsWith("cached") ? "/sdcard/video/" + videoId + ".mp4" : null;
            }

            @Override
            public SightCameraView createCameraView(Object owner, Context context, CameraParams params) {
                return null;
            }
        });
        host.registerService(APMToolService.class.getName(), new APMToolService() {
            @Override
            public String decodeToPath(String localId) {
                return "file:///data/local/" + localId + ".mp4";
            }
        });
    }

    private static void assertInfo(String url, int type, BeeIDTransUtils.PlayerCoreInfo info) {
        assertEquals(url, info.url);
        assertEquals(type, info.type);
    }

    @Test
    public void cloudIdsPreferTheCachedFileThenTheBuiltUrl() {
        BeeIDTransUtils.PlayerCoreInfo cached = BeeIDTransUtils.generateCoreInfo("https://resource/cachedA|1280.video", 0, true);
        assertInfo("/sdcard/video/cachedA.mp4", 3, cached);
        assertFalse(cached.needUps);
        assertInfo("https://cdn.example/B", 3, BeeIDTransUtils.generateCoreInfo("https://resource/B.image", 0, true));
        // neither: the trimmed id stays, marked as cloud
        assertInfo("gone7|1", 1, BeeIDTransUtils.generateCoreInfo("https://resource/gone7|1.video", 0, true));
        assertInfo("/data/local/apmlX.mp4", 3, BeeIDTransUtils.generateCoreInfo("https://resource/apmlX", 0, true));
    }

    @Test
    public void oldCoreConfigLocalFilesAndPlainIdsAreNotConverted() {
        ConfigService config = new ConfigService();
        config.notifyConfigChange(Collections.singletonMap("beevideo_use_new_core_for_localId_djangoId", "false"));
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), config);
        assertInfo("cachedA", 1, BeeIDTransUtils.generateCoreInfo("https://resource/cachedA.video", 0, true));

        BeeIDTransUtils.PlayerCoreInfo file = BeeIDTransUtils.generateCoreInfo("file:///sdcard/a.mp4", 0, true);
        assertInfo("/sdcard/a.mp4", 0, file);
        assertFalse(file.needUps);
        BeeIDTransUtils.PlayerCoreInfo id = BeeIDTransUtils.generateCoreInfo("XMjk0NTY", 2, true);
        assertInfo("XMjk0NTY", 2, id);
        assertTrue(id.needUps);
    }
}
