/*
 * Describes one scanned Wi-Fi network as a Wire protobuf message with SSID, MAC, signal strength
 * and a connected flag under tags 1 to 4. It follows the same pattern as LocationPB, which holds a
 * list of these. A copy constructor or fillTagValue sets the fields, and equals and hashCode cover
 * all four fields, with the hash cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wifi info
 */
public final class WifiInfoPB extends Message {

	/**
	 * Declared defaults are never assigned by the constructors, so unset fields stay null.
	 */
	public static final String DEFAULT_SSID = "";
    public static final String DEFAULT_MAC = "";
    public static final Integer DEFAULT_RSSI = 0;
    public static final Boolean DEFAULT_CONNECTION = false;

    public static final int TAG_SSID = 1;
    public static final int TAG_MAC = 2;
    public static final int TAG_RSSI = 3;
    public static final int TAG_CONNECTION = 4;

    /**
     * SSID
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String ssid;

    /**
     * MAC
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String mac;

    /**
     * RSSI
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer rssi;

    /**
     * whether the current device is connected with this wifi
     */
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean connection;

    public WifiInfoPB() {
    }

    /**
     * Takes the four fields from another instance; a null argument leaves every field null.
     * String, Integer and Boolean are immutable, so the two instances cannot affect each other
     * through these fields.
     */
    public WifiInfoPB(WifiInfoPB builder) {
        super();
        if (builder == null) {
            return;
        }
        ssid = builder.ssid;
        mac = builder.mac;
        rssi = builder.rssi;
        connection = builder.connection;
    }
    
    /**
     * Stores value in the field for the given tag and returns this. A wrong type throws
     * ClassCastException, and unknown tags are ignored.
     */
    public WifiInfoPB fillTagValue(int tag, Object value) {
    	switch (tag) {
    		case 1:
    			ssid = (String) value;
    			break;

    		case 2:
    			mac = (String) value;
    			break;

    		case 3:
    			rssi = (Integer) value;
    			break;

    		case 4:
    			connection = (Boolean) value;
    			break;

    		default:
    			break;
    	}
    	return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WifiInfoPB)) {
            return false;
        }
        WifiInfoPB other = (WifiInfoPB) obj;
        return equals(ssid, other.ssid)
                && equals(mac, other.mac)
                && equals(rssi, other.rssi)
                && equals(connection, other.connection);
    }

    @Override
    public int hashCode() {
        // Caches the hash in the inherited hashCode field, with 0 meaning not computed. With all
        // four fields null every step adds 0, so the result stays 0 and is recomputed on each
        // call. With only connection set to true, the result is Boolean.TRUE.hashCode(), 1231,
        // which is cached.
        int result = hashCode;
        if (result == 0) {
            result = ssid != null ? ssid.hashCode() : 0;
            result = result * 37 + (mac != null ? mac.hashCode() : 0);
            result = result * 37 + (rssi != null ? rssi.hashCode() : 0);
            result = result * 37 + (connection != null ? connection.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
