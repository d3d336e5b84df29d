/*
 * Splits raw badge bytes into 20-byte records and turns each one into a BadgeData subtype chosen
 * by its first byte. parse validates the buffer, copies each record out and dispatches it to one
 * decoder per type. The decoders read fixed offsets, mostly as little-endian values through
 * ByteBuffer, with the remaining fields read by BadgeUtils.bytesToLong.
 */
package cn.valritor.lib.badge;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BadgeDataParser {
    public static BadgeData[] parse(byte[] data) {
        // Only the first record's type byte is validated here; a bad buffer is logged and yields
        // null rather than an empty array.
        if (data == null || data.length < 20 || !BadgeData.isBadgeData(data)) {
            BadgeUtils.log("invalid data:" + BadgeUtils.bytesToHex(data));
            return null;
        }

        // Integer division drops a partial trailing record, e.g. 45 bytes give 2 records and 5
        // ignored bytes.
        int count = data.length / 20;
        BadgeData[] dataList = new BadgeData[count];
        for (int i = 0; i < count; i++) {
            // ack and log records keep a reference to this array, so each record gets its own
            byte[] d = new byte[20];
            System.arraycopy(data, i * 20, d, 0, 20);
            BadgeData bd = null;
            if (BadgeData.DATA_ID_BAR == d[0]) {
                bd = parseBadgeBarData(d);
            } else if (BadgeData.DATA_ID_IMU == d[0]) {
                bd = parseBadgeImuData(d);
            } else if (BadgeData.DATA_ID_GPS == d[0]) {
                bd = parseBadgeGPSData(d);
            } else if (BadgeData.DATA_ID_ACK == d[0]) {
                bd = parseBadgeAckData(d);
            } else if (BadgeData.DATA_ID_BAR_PACKAGE == d[0]) {
                bd = parseBadgeBarPackage(d);
            } else if (BadgeData.DATA_ID_LOG == d[0]) {
                bd = parseBadgeLogData(d);
            }
            // A later record with an unknown type byte leaves a null entry in the array.
            dataList[i] = bd;
        }
        return dataList;
    }

    public static BadgeBarPackage parseBadgeBarPackage(byte[] data) {
        // getInt is signed, and the result is scaled by 1000 before being stored as the timestamp.
        long ts = ByteBuffer.wrap(data, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // Each reading is three bytes divided by 100, so a raw 101325 becomes 1013.25.
        double bar1 = BadgeUtils.bytesToLong(data, 5, 3) / 100.0;
        double bar2 = BadgeUtils.bytesToLong(data, 8, 3) / 100.0;
        double bar3 =  BadgeUtils.bytesToLong(data, 11, 3) / 100.0;
        double bar4 = BadgeUtils.bytesToLong(data, 14, 3) / 100.0;
        double bar5 = BadgeUtils.bytesToLong(data, 17, 3) / 100.0;
        return new BadgeBarPackage(ts * 1000, bar1, bar2, bar3, bar4, bar5);
    }

    public static BadgeGPSData parseBadgeGPSData(byte[] data) {
        byte d = data[1];
        long ts = BadgeUtils.bytesToLong(data, 2, 4);
        byte state = data[6];
        float lat = ByteBuffer.wrap(data, 7, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        float lng = ByteBuffer.wrap(data, 11, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        short course = ByteBuffer.wrap(data, 15, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        short speed = ByteBuffer.wrap(data, 17, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        // Speed is sent in hundredths, e.g. 1234 becomes 12.34.
        float speedF = speed / 100f;
        return new BadgeGPSData(ts, lat, lng, speedF);
    }

    private static BadgeBarData parseBadgeBarData(byte[] data) {
        // Bar and IMU records share a six-byte timestamp at offset 2, followed by little-endian
        // fields from offset 8.
        long ts = (BadgeUtils.bytesToLong(data, 2, 6));
        float bar = ByteBuffer.wrap(data, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        float altitude = ByteBuffer.wrap(data, 12, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        return new BadgeBarData(ts, bar, altitude);
    }

    private static BadgeImuData parseBadgeImuData(byte[] data) {
        long ts = (BadgeUtils.bytesToLong(data, 2, 6));
        short x = ByteBuffer.wrap(data, 8, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        short y = ByteBuffer.wrap(data, 10, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        short z = ByteBuffer.wrap(data, 12, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        return new BadgeImuData(ts, x, y, z);
    }

    private static BadgeAckData parseBadgeAckData(byte[] data) {
        return new BadgeAckData(data);
    }

    private static BadgeLogData parseBadgeLogData(byte[] data) {
        return new BadgeLogData(data);
    }
}
