package com.milavan.sdk.cnbluetoothprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

import org.junit.After;
import org.junit.Test;

public class BluetoothPrinterManagerTest {

    private static CNCPrinterFactory factory() {
        return new CNCPrinterFactory() {
            @Override
            public CNCBluetoothPrinterProtocol createBluetoothPrinter() {
                return null;
            }

            @Override
            public CNCCommonBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return null;
            }
        };
    }

    @After
    public void tearDown() {
        BluetoothPrinterManager.getInstance().unregisterPrinter("QR");
        BluetoothPrinterManager.getInstance().unregisterPrinter("QR3");
        BluetoothPrinterManager.getInstance().setDisconnected();
    }

    @Test
    public void theMoreSpecificModelOfTwoOverlappingOnesPicksItsDriverAndType() {
        BluetoothPrinterManager manager = BluetoothPrinterManager.getInstance();
        CNCPrinterFactory qr = factory();
        CNCPrinterFactory qr3 = factory();
        manager.registerPrinter("QR", qr, 2);
        manager.registerPrinter("QR3", qr3, 3);

        assertSame(qr3, manager.getPrinter("QR380A"));
        assertSame(qr, manager.getPrinter("QR-386"));
        manager.setConnected("QR380A", "00:11:22:33:44:55");
        assertEquals(3, manager.getPrinterType());
    }
}
