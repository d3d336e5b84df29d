// Stand-in for the BLE scale SDK's (velmetia blelib) PK30/JD100 balance device; see CNBLeDevice.
package velmetia.com.blelib.devices.pk30;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import velmetia.com.blelib.service.CNBLeDevice;

public class PK30Balance extends CNBLeDevice {

    public PK30Balance(Context context, BluetoothAdapter adapter) {
        super(context, adapter);
    }
}
