package com.alipay.multimedia.mediaplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APBaseMediaPlayerServiceTest {

    @Test
    public void serviceFromTheContainerPlaysItsSourceAndReleasesOnlyInPlugAndPlayMode() {
        APMediaPlayerService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(APMediaPlayerService.class.getName());
        final List<String> events = new ArrayList<>();
        service.addOnStartListener(new APMediaPlayerService.OnStartListener() {
            @Override public void onStart() { events.add("start"); }
        });
        service.addOnStopListener(new APMediaPlayerService.OnStopListener() {
            @Override public void onStop() { events.add("stop"); }
        });

        service.setDataSource(DataSourceBuilder.newInstance().setDataSource(new byte[]{1, 2, 3}).build());
        service.start();
        assertTrue(service.isPlaying());
        assertTrue(service.getDataSource().startsWith("byte-url:"));

        service.setPlayerMode(1);
        service.release();
        assertTrue(service.isPlaying());

        service.setPlayerMode(2);
        service.release();
        assertFalse(service.isPlaying());
        assertNull(service.getDataSource());
        assertEquals("[start, stop]", events.toString());
    }
}
