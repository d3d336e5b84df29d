package com.milavan.btlibrary;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.printer.Hprt300Printer;
import com.milavan.btlibrary.printer.HprtPrinter;
import com.milavan.btlibrary.printer.QrPrinter;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class SocketServiceTest {

    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final OnSocketConnectionListener listener = new OnSocketConnectionListener() {
        @Override
        public void onBonding() {
            results.add("bonding");
        }

        @Override
        public void onFail() {
            results.add("fail");
        }

        @Override
        public void onSuccess() {
            results.add("success");
        }
    };
    private final SocketService service = new SocketService();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        service.registerPrinter("HM", HprtPrinter.class);
        service.registerPrinter("HM-A300", Hprt300Printer.class);
        service.registerPrinter("QR", QrPrinter.class);
    }

    private BluetoothDevice connect(String address, String name) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        service.createAndConnectBluetoothSocket(device, listener);
        assertEquals("success", results.poll(5, TimeUnit.SECONDS));
        return device;
    }

    @Test
    public void connectedPrinterGetsTheDriverOfItsLongestRegisteredName() throws Exception {
        connect("00:11:22:33:44:90", "HM-A300-01");
        assertTrue(service.isSocketConnected());
        IOutPrinter printer = service.getOutPrinter(null);
        assertEquals(Hprt300Printer.class, printer.getClass());
        assertEquals("HM-A300-01", printer.getName());
    }

    @Test
    public void missingDeviceFailsAndUnregisteredPrinterHasNoDriver() throws Exception {
        service.createAndConnectBluetoothSocket(null, listener);
        assertEquals("fail", results.poll());
        connect("00:11:22:33:44:91", "XP-P323B");
        assertNull(service.getOutPrinter(null));
    }

    @Test
    public void noPrinterBeforeAnyDeviceConnected() {
        assertNull(service.getOutPrinter(null));
    }
}
