package com.milavan.sdk.user.bluetooth;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.bluetooth.PrintModel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothPrintPresenterTest {
    private final List<String> calls = new ArrayList<>();

    private BluetoothPrintPresenter presenter(final Activity activity) {
        return new BluetoothPrintPresenter((BluetoothPrintContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BluetoothPrintContract.View.class}, (proxy, m, args) -> {
                    calls.add(m.getName());
                    return "getActivity".equals(m.getName()) ? activity : null;
                }));
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndAPairedNonPrinterIsReportedWithoutConnecting() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(adapter).setEnabled(false);
        BluetoothPrintPresenter presenter = presenter(activity);
        presenter.start();
        presenter.connect();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        assertEquals(1314, ask.requestCode);
        assertEquals(-1, calls.indexOf("onConnecting"));

        shadowOf(adapter).setEnabled(true);
        BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(phone).setName("My Phone");
        shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
        calls.clear();
        presenter.print(PrintModel.getDefaultPrintModel()); // not connected: connects first
        TestGateway.await(() -> calls.contains("onCurrentDeviceIsNotPrinter"));
        assertEquals("[onConnecting, initState, onCurrentDeviceIsNotPrinter]", calls.toString());
        assertEquals(false, presenter.isConnected());
        presenter.stop();
    }
}
