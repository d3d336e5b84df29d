package cn.valritor.lib.badge;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BadgeDeviceTest {

    @Test
    public void scanNeedsPermissionThenReportsEachSupportedBadgeOnce() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        BadgeDevice.ScanResultListener listener = new BadgeDevice.ScanResultListener() {
            @Override
            public void onScanResult(int event, BadgeDevBaseInfo info) {
                events.add(event + (info == null ? "" : " " + info.getName()));
            }
        };
        BadgeDevice badge = BadgeDevice.getInstance();
        assertEquals(BadgeUtils.RET_LOCATION_PERMISSION_NOT_ALLOW, badge.scan(app, listener));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        assertEquals(BadgeUtils.RET_OK, badge.scan(app, listener));

        BluetoothDevice found = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
        shadowOf(found).setName("BT19-7");
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
        shadowOf(other).setName("Phone");
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
        callback.onLeScan(found, -50, new byte[0]);
        callback.onLeScan(found, -50, new byte[0]);
        callback.onLeScan(other, -50, new byte[0]);
        badge.stopScan();
        assertEquals(Arrays.asList("1", "3 BT19-7", "2"), events);
        assertEquals(BadgeUtils.RET_DEV_NOT_FOUND,
                badge.connect(app, "00:11:22:33:44:02", "Phone", null, BadgeDevice.MODEL_NORMAL, null, 0, (byte) 0, false));
    }

    @Test
    public void syncFrameCarriesTimestampAndParserSplitsNotificationsIntoRecords() {
        byte[] sync = Cmd.CMD_SYNC(0x0102030405L, (byte) 7);
        assertArrayEquals(new byte[]{(byte) 0x82, 0x12, 5, 4, 3, 2, 1, 0, 7}, Arrays.copyOf(sync, 9));

        ByteBuffer data = ByteBuffer.allocate(45).order(ByteOrder.LITTLE_ENDIAN);
        data.put(0, BadgeData.DATA_ID_BAR).putInt(2, 1000).putFloat(8, 1013.5f).putFloat(12, 42f);
        data.put(20, BadgeData.DATA_ID_GPS).putInt(22, 2000).putShort(37, (short) 250);
        BadgeData[] records = BadgeDataParser.parse(data.array());

        assertEquals(2, records.length);
        BadgeBarData bar = (BadgeBarData) records[0];
        assertEquals(1000, bar.getTS());
        assertEquals(1013.5f, bar.getBar(), 0f);
        assertEquals(42f, bar.getAltitude(), 0f);
        BadgeGPSData gps = (BadgeGPSData) records[1];
        assertEquals(2000, gps.getTS());
        assertEquals(2.5f, gps.getSpeed(), 0f);
    }

    @Test
    public void parserRejectsShortOrUnknownData() {
        assertNull(BadgeDataParser.parse(new byte[19]));
        assertNull(BadgeDataParser.parse(new byte[20]));
    }
}
