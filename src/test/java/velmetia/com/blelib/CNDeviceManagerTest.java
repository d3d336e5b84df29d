package velmetia.com.blelib;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import velmetia.com.blelib.base.ICallback;
import velmetia.com.blelib.base.IDevice;
import velmetia.com.blelib.service.CNBLeDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNDeviceManagerTest {

    @Test
    public void mountsOnlySupportedScaleAndRelaysItsEventsToListeners() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        ICallback listener = new ICallback() {
            @Override
            public void notifyData(IDevice device, String type, String data) {
            }

            @Override
            public void notifyError(IDevice device, String errCode, String errMsg) {
            }

            @Override
            public void notifyStateChanged(IDevice device, String state) {
                events.add(device.getAddress() + " " + state);
            }
        };
        CNDeviceManager manager = CNDeviceManager.getInstance();
        manager.registerListener(listener);

        CNBLeDevice scale = manager.mountBleBalance(app, "JD100-01", "00:11:22:33:44:66", null);
        assertSame(scale, manager.getBalanceDevice());
        // mounting an unsupported device drops (and disconnects) the current one
        assertNull(manager.mountBleBalance(app, "Scale", "00:11:22:33:44:77", null));
        assertNull(manager.getBalanceDevice());
        manager.unRegisterListener(listener);

        assertEquals(Collections.singletonList("00:11:22:33:44:66 " + CNBLeDevice.STATE_DISCONNECTED), events);
    }
}
