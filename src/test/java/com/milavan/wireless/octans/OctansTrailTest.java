package com.milavan.wireless.octans;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.service.AccsCDSSService;
import com.milavan.wireless.cdss.service.AccsCDSSServiceTest;
import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Trails pushed on a subscribed sync topic are stored and handed to the receiver once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OctansTrailTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        OctansTrail.stopPushTrail("trail_courier", null);
        CDSSContext.unbindUser();
    }

    @Test
    public void pushedTrailPointIsStoredAndOnlyANewOneIsReported() {
        CDSSContext.init(app, "test");
        CDSSContext.bindUser("7");
        final List<String> heard = new ArrayList<String>();
        OctansParams params = new OctansParams();
        params.setTransferType(OctansParams.TYPE_CDSS);
        OctansTrail.init(app, Arrays.asList("trail_courier"), params, new TrailReceiveListener() {
            @Override
            public void onReceive(String bizType, List<TrailInfoDTO> trails) {
                for (TrailInfoDTO t : trails) {
                    heard.add(bizType + ":" + t.bizKey + "@" + t.timestamp);
                }
            }
        });
        OctansTrail.startPushTrail("trail_courier", null);

        AccsCDSSService service = Robolectric.buildService(AccsCDSSService.class).create().get();
        byte[] frame = AccsCDSSServiceTest.frame("7", "trail_courier", 1,
                "{\"userId\":7,\"bizKey\":\"o1\",\"timestamp\":1000,\"lon\":120.1,\"lat\":30.2}")
                .getBytes(Charset.forName("UTF-8"));
        service.onData(AccsChannel.getServiceId(), "7", "d1", frame, null);
        service.onData(AccsChannel.getServiceId(), "7", "d2", frame, null);

        assertEquals(Arrays.asList("trail_courier:o1@1000"), heard);
        List<TrailInfoDTO> stored = new OctansTrail().queryTrailInfos("trail_courier", "o1");
        assertEquals(1, stored.size());
        assertEquals(30.2, stored.get(0).lat, 1e-9);
    }
}
