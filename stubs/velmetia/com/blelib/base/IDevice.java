// Stand-in for the BLE scale SDK's (velmetia blelib) device interface.
package velmetia.com.blelib.base;

import java.util.Map;

public interface IDevice {

    String getName();

    String getAddress();

    int getState();

    boolean sendCommand(String cmd, Map<String, Object> data);
}
