package com.milavan.sdk.user.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindBluetoothActivityTest {

    @Test
    public void screenConnectsToThePairedPrinterAndPrintsTheTestPage() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("KM-300BU");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        final BindBluetoothActivity activity = Robolectric.buildActivity(BindBluetoothActivity.class).setup().get();
        TestGateway.await(() -> activity.findViewById(R.id.print).isEnabled());
        assertTrue(activity.findViewById(R.id.print).isEnabled());

        activity.findViewById(R.id.print).performClick();
        assertFalse(activity.findViewById(R.id.print).isEnabled());
        final TextView state = activity.findViewById(R.id.state);
        TestGateway.await(() -> activity.getString(R.string.cn_print_success).equals(state.getText().toString()));
        assertEquals(activity.getString(R.string.cn_print_success), state.getText().toString());
        assertTrue(activity.findViewById(R.id.print).isEnabled());
    }
}
