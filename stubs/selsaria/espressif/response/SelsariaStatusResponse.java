// Stand-in for a device's Wi-Fi status as reported by the BLE provisioning library.
package selsaria.espressif.response;

public class SelsariaStatusResponse {
    private boolean staConnectWifi;
    private String staSSID;

    public boolean isStaConnectWifi() {
        return staConnectWifi;
    }

    public void setStaConnectWifi(boolean staConnectWifi) {
        this.staConnectWifi = staConnectWifi;
    }

    public String getStaSSID() {
        return staSSID;
    }

    public void setStaSSID(String staSSID) {
        this.staSSID = staSSID;
    }
}
