package HPRTAndroidSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for the HPRT label-printer SDK's helper (a device SDK that is not served): opens an
 * RFCOMM serial port to the printer at "Bluetooth,&lt;address&gt;", sends a template's field values
 * as GBK text lines (the last value names the template) and closes the port.
 */
public class HPRTPrinterHelper {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    private OutputStream out;

    /** The printer name only labels the SDK's own log; the port is chosen by PortOpen. */
    public HPRTPrinterHelper(Context context, String printerName) {
    }

    /** Returns 0 when the port is open, -1 otherwise. */
    public int PortOpen(String portSetting) {
        if (portSetting == null || !portSetting.startsWith("Bluetooth,")) {
            return -1;
        }
        String address = portSetting.substring("Bluetooth,".length()).trim();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return -1;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            out = socket.getOutputStream();
            return 0;
        } catch (IOException | RuntimeException e) {
            PortClose();
            return -1;
        }
    }

    public boolean PortClose() {
        boolean closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            closed = false;
        }
        socket = null;
        out = null;
        return closed;
    }

    public boolean IsOpened() {
        return socket != null && socket.isConnected() && out != null;
    }

    /** Returns 0 (paper present) while the port is open, -1 when it is not. */
    public int Getpaperstatus() {
        return IsOpened() ? 0 : -1;
    }

    /** Sends each value as a line; returns the bytes sent, or -1 when nothing could be sent. */
    public int Single(String[] values) {
        if (!IsOpened() || values == null) {
            return -1;
        }
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(v == null ? "" : v).append("\r\n");
        }
        try {
            byte[] data = sb.toString().getBytes("GBK");
            out.write(data);
            out.flush();
            return data.length;
        } catch (IOException e) {
            return -1;
        }
    }
}
