package com.milavan.wireless.iot.service;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.iot.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Connect requests to the badge sync service: an address is needed, a tried connect counts, and only one per 30 minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotSyncServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        IotSyncService.IS_SYNCING = false;
        IotSyncService.LAST_SYNC_TIME = 0L;
    }

    private ServiceController<IotSyncService> connect(String address) {
        Intent intent = new Intent(app, IotSyncService.class).setAction(Constants.BROADCAST_CONNECT_IOT)
                .putExtra(Constants.PARAM_ADDRESS, address).putExtra(Constants.PARAM_NAME, "B1");
        return Robolectric.buildService(IotSyncService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void connectNeedsAnAddressAndATriedConnectBlocksTheNextFor30Minutes() {
        ServiceController<IotSyncService> noAddress = connect(null);
        assertTrue(shadowOf(noAddress.get()).isStoppedBySelf());
        assertEquals(0L, IotSyncService.LAST_SYNC_TIME);

        // Bluetooth is off: the connect fails and the service stops, but the attempt is stamped
        ServiceController<IotSyncService> tried = connect("AA:BB");
        assertTrue(shadowOf(tried.get()).isStoppedBySelf());
        assertTrue(IotSyncService.LAST_SYNC_TIME > 0);
        long stamped = IotSyncService.LAST_SYNC_TIME;
        tried.destroy();
        assertFalse(IotSyncService.IS_SYNCING);

        ServiceController<IotSyncService> soon = connect("AA:BB");
        assertTrue(shadowOf(soon.get()).isStoppedBySelf());
        assertEquals(stamped, IotSyncService.LAST_SYNC_TIME);
        assertFalse(IotSyncService.IS_SYNCING);
    }
}
