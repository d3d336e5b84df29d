package com.alipay.android.phone.bluetoothsdk.peripheral;

/**
 * One characteristic of addPeripheralService's "characteristics" list, as the page sends it: its
 * id, initial value (hex), properties and permission.
 */
public class CharacteristicInfo {
    public String characteristicId;
    public String value;
    public Properties properties;
    public Permission permission;

    public static class Properties {
        public boolean read;
        public boolean write;
        public boolean writeNoResponse;
        public boolean notify;
        public boolean indicate;
    }

    public static class Permission {
        public boolean readable;
        public boolean writeable;
    }
}
