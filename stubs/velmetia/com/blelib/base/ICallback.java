// Stand-in for the BLE scale SDK's (velmetia blelib) device listener interface.
package velmetia.com.blelib.base;

public interface ICallback {

    void notifyData(IDevice device, String type, String data);

    void notifyError(IDevice device, String errCode, String errMsg);

    void notifyStateChanged(IDevice device, String state);
}
