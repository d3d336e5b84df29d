package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.service.AccsCDSSServiceTest;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A pushed trail_sdk_config row sets the tracking interval from this SDK's own topic section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocusConfigCenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CDSSContext.unbindUser();
    }

    @Test
    public void pushedConfigOfTheSdkTopicReachesTheTrackingService() throws Exception {
        ApplicationUtil.initApplication(app);
        LocusConfig.setTopic(app, "cs_trail");
        CDSSContext.init(app, "test");
        CDSSContext.bindUser("7");
        ConfigCenter.sync();

        DownwardSync.update(AccsCDSSServiceTest.frame("7", "trail_sdk_config", 1,
                "{\"trail_default\":{\"location_track_interval\":15,\"location_report_interval\":90},"
                        + "\"cs_trail\":{\"location_track_interval\":25,\"location_report_interval\":120}}"));

        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            Intent next = Shadows.shadowOf(app).getNextStartedService();
            if (next == null) {
                Thread.sleep(100);
            } else if (LiveTrackingService.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        Robolectric.buildService(LiveTrackingService.class, intent).create().startCommand(0, 1);
        assertEquals(25, TrackingConfig.getTrackInterval(app));
    }

    @Test
    public void storedLocationParamsLeaveTheStoredInitParamsAsTheyWere() {
        LocusParams params = new LocusParams();
        params.setTrackInterval(30);
        LocusConfig.setInitParams(app, params);
        LocusConfig.setLocationParams(app, new LocationParams());
        assertEquals(30, LocusConfig.getInitParams(app).getTrackInterval());
    }
}
