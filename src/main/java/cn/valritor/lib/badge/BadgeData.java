/*
 * Base for every decoded badge record, carrying the record type byte and a timestamp; subclasses
 * pass one of the DATA_ID constants to the constructor.
 */
package cn.valritor.lib.badge;

public class BadgeData {
    public static final byte DATA_ID_IMU = 0x01;
    public static final byte DATA_ID_BAR = 0x02;
    public static final byte DATA_ID_BAR_PACKAGE = 0x04;
    public static final byte DATA_ID_GPS = 0x03;
    public static final byte DATA_ID_ACK = 0x51;
    public static final byte DATA_ID_LOG = 0x52;
    private byte mType = 0;
    private long mTS = 0;

    public BadgeData(byte type, long ts) {
        mType = type;
        mTS = ts;
    }

    public byte getType() {
        return mType;
    }

    public long getTS() {
        return  mTS;
    }

    /**
     * Reads data[0] unchecked, so the caller must pass a non-empty array; parse tests null and
     * length first.
     */
    public static boolean isBadgeData(byte[] data) {
        return data[0] == DATA_ID_IMU || data[0] == DATA_ID_BAR || data[0] == DATA_ID_GPS ||
                data[0] == DATA_ID_BAR_PACKAGE || data[0] == DATA_ID_ACK || data[0] == DATA_ID_LOG;
    }
}
