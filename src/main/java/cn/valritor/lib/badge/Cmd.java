package cn.valritor.lib.badge;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Cmd {

    /**
     * Mode constants are written into byte 8 of every configuration frame; CMD_CONFIGURATION takes
     * the mode from its caller, while each of the other builders always writes one fixed mode.
     */
    public static final byte WORK_MODLE = 0x01;
    public static final byte DEBUG_MODLE = 0x02;
    public static final byte DEEP_LOWPOWER_MODLE = 0x00;

    /**
     * Written into byte 7 of each configuration frame, right after the six timestamp bytes.
     */
    public static final byte VERSION = 0x01;

    /**
     * Header bytes go into byte 0 of each 20-byte frame, so the receiving side can tell
     * configuration, information and sync frames apart.
     */
    public static byte HEADER_CONFIGURATION = (byte) 0x81;
    public static byte HEADER_INFORMATION = (byte) 0x83;
    public static byte HEADER_SYNC = (byte) 0x82;

    /**
     * Base value for byte 19, the control byte. CMD_CONFIGURATION ORs 0x04 into it when debug is
     * requested, and CMD_CONFIGURATION_CHECK ORs in 0x20.
     */
    public static byte CONTROL_FLAG = 0x00;


    /**
     * Each sensor is packed into one byte: bit 7 carries the open flag and the low seven bits
     * carry the interval. With GPS open and an interval of 5, the byte is 5 | 0x80 = 0x85.
     */
    public static boolean GPS_OPEN = true;
    public static byte GPS_INTERVAL = 5;

    public static boolean ACCELERATION_OPEN = true;
    public static byte ACCELERATION_INTERVAL = 0;

    public static boolean AIR_PRESSURE_OPEN = true;
    public static byte AIR_PRESSURE_INTERVAL = 2;

    /**
     * These fields are mutable statics read at call time, so any change must be made before the
     * frame is built. The builders that use them send whatever values are current at that moment.
     */
    public static byte COLLECTING_STRATEGY = 0x0d;

    /**
     * Only the low two bytes are sent, in little-endian order. The default 500 (0x01F4) goes out
     * as F4 01. A value of 70000 (0x11170) would wrap and be sent as 0x1170, which is 4464.
     */
    public static int MOTION_DETECTION_THRESHOLD = 500;
    public static byte QUIESCENT_TIME = 30;

    /**
     * These two values fill bytes 16 and 17 of the frames that take them from settings rather than
     * fixed values.
     */
    public static byte SENSOR_WORK_FROM = (byte) 0x01;
    public static byte SENSOR_WORK_TO = 0x17;

    /**
     * Fills byte 18, except in CMD_CONFIGURATION_1 and CMD_CONFIGURATION_3, which write a fixed
     * value there instead.
     */
    public static byte LOW_VOLTAGE = 0x0a;

    /**
     * 保存配置信息
     */
    public static byte[] CMD_CONFIGURATION(byte modle, boolean debug) {

        // The frame carries the current wall-clock time in milliseconds.
        long timestamp = System.currentTimeMillis();
        // The time is encoded as eight little-endian bytes, and only the first six are copied at
        // the next step. This keeps the low 48 bits of the millisecond count.
        byte[] cmd_timestamp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();

        // Any byte not assigned below stays zero, because Java zero-fills new arrays.
        byte[] cmd = new byte[20];

        cmd[0] = HEADER_CONFIGURATION;
        System.arraycopy(cmd_timestamp, 0, cmd, 1, 6);
        cmd[7] = VERSION;

        // The caller chooses the mode here, unlike the other configuration builders.
        cmd[8] = modle;

        // A negative interval is reset to 0, and the reset is written back to the static field, so
        // later frames also see 0.
        if (GPS_INTERVAL < 0) GPS_INTERVAL = 0;
        else if (GPS_INTERVAL > 127) GPS_INTERVAL = 127;
        cmd[9] = (byte) (GPS_INTERVAL | (GPS_OPEN ? 0x80 : 0x00));

        if (ACCELERATION_INTERVAL < 0) ACCELERATION_INTERVAL = 0;
        else if (ACCELERATION_INTERVAL > 127) ACCELERATION_INTERVAL = 127;
        cmd[10] = (byte) (ACCELERATION_INTERVAL | (ACCELERATION_OPEN ? 0x80 : 0x00));

        if (AIR_PRESSURE_INTERVAL < 0) AIR_PRESSURE_INTERVAL = 0;
        else if (AIR_PRESSURE_INTERVAL > 127) AIR_PRESSURE_INTERVAL = 127;
        cmd[11] = (byte) (AIR_PRESSURE_INTERVAL | (AIR_PRESSURE_OPEN ? 0x80 : 0x00));

        cmd[12] = COLLECTING_STRATEGY;

        // The int is encoded as four little-endian bytes, and only the low two are copied into
        // bytes 13 and 14.
        final byte[] threshold = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(MOTION_DETECTION_THRESHOLD).array();
        System.arraycopy(threshold, 0, cmd, 13, 2);

        cmd[15] = QUIESCENT_TIME;

        cmd[16] = SENSOR_WORK_FROM;
        cmd[17] = SENSOR_WORK_TO;

        cmd[18] = LOW_VOLTAGE;

        // Example: with CONTROL_FLAG at 0 and debug true, byte 19 becomes 0x04; with debug false,
        // it becomes 0x00.
        cmd[19] = (byte) (CONTROL_FLAG | (debug ? 0x04 : 0x00));

        return cmd;
    }

    /**
     * 重启W2
     */
    public static byte[] CMD_CONFIGURATION_W2() {

        long timestamp = System.currentTimeMillis();
        byte[] cmd_timestamp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();

        byte[] cmd = new byte[20];

        cmd[0] = HEADER_CONFIGURATION;
        System.arraycopy(cmd_timestamp, 0, cmd, 1, 6);
        cmd[7] = VERSION;

        // This frame follows the same layout as CMD_CONFIGURATION but fixes the mode to work mode.
        cmd[8] = WORK_MODLE;

        if (GPS_INTERVAL < 0) GPS_INTERVAL = 0;
        else if (GPS_INTERVAL > 127) GPS_INTERVAL = 127;
        cmd[9] = (byte) (GPS_INTERVAL | (GPS_OPEN ? 0x80 : 0x00));

        if (ACCELERATION_INTERVAL < 0) ACCELERATION_INTERVAL = 0;
        else if (ACCELERATION_INTERVAL > 127) ACCELERATION_INTERVAL = 127;
        cmd[10] = (byte) (ACCELERATION_INTERVAL | (ACCELERATION_OPEN ? 0x80 : 0x00));

        if (AIR_PRESSURE_INTERVAL < 0) AIR_PRESSURE_INTERVAL = 0;
        else if (AIR_PRESSURE_INTERVAL > 127) AIR_PRESSURE_INTERVAL = 127;
        cmd[11] = (byte) (AIR_PRESSURE_INTERVAL | (AIR_PRESSURE_OPEN ? 0x80 : 0x00));

        // The strategy byte is hard-coded here instead of read from COLLECTING_STRATEGY.
        cmd[12] = 0x0c;

        final byte[] threshold = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(MOTION_DETECTION_THRESHOLD).array();
        System.arraycopy(threshold, 0, cmd, 13, 2);

        cmd[15] = QUIESCENT_TIME;

        cmd[16] = SENSOR_WORK_FROM;
        cmd[17] = SENSOR_WORK_TO;

        cmd[18] = LOW_VOLTAGE;

        // The control byte is always zero, so neither CONTROL_FLAG nor a debug bit reaches the
        // device.
        cmd[19] = 0x00;

        return cmd;
    }

    /**
     * 恢复传器驱动
     */
    public static byte[] CMD_CONFIGURATION_1() {

        long timestamp = System.currentTimeMillis();
        byte[] cmd_timestamp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();

        byte[] cmd = new byte[20];

        cmd[0] = HEADER_CONFIGURATION;
        System.arraycopy(cmd_timestamp, 0, cmd, 1, 6);
        cmd[7] = VERSION;

        // The interval, time-window and voltage bytes here are constants; only the threshold and
        // quiescent time come from the shared settings.
        cmd[8] = WORK_MODLE;

        // fixed intervals, sensors always switched on
        cmd[9] = (byte) (5 | 0x80);
        cmd[10] = (byte) (0 | 0x80);
        cmd[11] = (byte) (2 | 0x80);

        cmd[12] = 0x04;

        final byte[] threshold = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(MOTION_DETECTION_THRESHOLD).array();
        System.arraycopy(threshold, 0, cmd, 13, 2);

        cmd[15] = QUIESCENT_TIME;

        // Fixed window bytes replace SENSOR_WORK_FROM and SENSOR_WORK_TO.
        cmd[16] = 0x08;
        cmd[17] = 0x14;

        // A fixed value replaces LOW_VOLTAGE in this frame.
        cmd[18] = 0x14;

        cmd[19] = 0x00;

        return cmd;
    }

    /**
     * 恢复传器驱动
     */
    public static byte[] CMD_CONFIGURATION_2() {

        long timestamp = System.currentTimeMillis();
        byte[] cmd_timestamp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();

        byte[] cmd = new byte[20];

        cmd[0] = HEADER_CONFIGURATION;
        System.arraycopy(cmd_timestamp, 0, cmd, 1, 6);
        cmd[7] = VERSION;

        cmd[8] = WORK_MODLE;

        // fixed intervals, sensors always switched on
        cmd[9] = (byte) (1 | 0x80);
        // The intervals are 1, 1 and 3, so this frame differs from CMD_CONFIGURATION_1 here and in
        // taking byte 18 from LOW_VOLTAGE.
        cmd[10] = (byte) (1 | 0x80);
        cmd[11] = (byte) (3 | 0x80);

        cmd[12] = 0x04;

        final byte[] threshold = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(MOTION_DETECTION_THRESHOLD).array();
        System.arraycopy(threshold, 0, cmd, 13, 2);

        cmd[15] = QUIESCENT_TIME;

        cmd[16] = 0x08;
        cmd[17] = 0x14;

        cmd[18] = LOW_VOLTAGE;

        cmd[19] = 0x00;

        return cmd;
    }

    /**
     * 恢复心跳包
     */
    public static byte[] CMD_CONFIGURATION_3() {

        long timestamp = System.currentTimeMillis();
        byte[] cmd_timestamp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();

        byte[] cmd = new byte[20];

        cmd[0] = HEADER_CONFIGURATION;
        System.arraycopy(cmd_timestamp, 0, cmd, 1, 6);
        cmd[7] = VERSION;

        cmd[8] = WORK_MODLE;

        // fixed intervals, sensors always switched on
        cmd[9] = (byte) (5 | 0x80);
        cmd[10] = (byte) (0 | 0x80);
        cmd[11] = (byte) (2 | 0x80);

        // The strategy byte is zero; apart from that, this frame matches CMD_CONFIGURATION_1.
        cmd[12] = 0x00;

        final byte[] threshold = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(MOTION_DETECTION_THRESHOLD).array();
        System.arraycopy(threshold, 0, cmd, 13, 2);

        cmd[15] = QUIESCENT_TIME;

        cmd[16] = 0x08;
        cmd[17] = 0x14;

        cmd[18] = 0x14;

        cmd[19] = 0x00;

        return cmd;
    }

    /**
     * 同步配置
     */
    public static byte[] CMD_CONFIGURATION_CHECK() {

        long timestamp = System.currentTimeMillis();
        byte[] cmd_timestamp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();

        byte[] cmd = new byte[20];

        cmd[0] = HEADER_CONFIGURATION;
        System.arraycopy(cmd_timestamp, 0, cmd, 1, 6);
        cmd[7] = VERSION;

        cmd[8] = WORK_MODLE;

        if (GPS_INTERVAL < 0) GPS_INTERVAL = 0;
        else if (GPS_INTERVAL > 127) GPS_INTERVAL = 127;
        cmd[9] = (byte) (GPS_INTERVAL | (GPS_OPEN ? 0x80 : 0x00));

        if (ACCELERATION_INTERVAL < 0) ACCELERATION_INTERVAL = 0;
        else if (ACCELERATION_INTERVAL > 127) ACCELERATION_INTERVAL = 127;
        cmd[10] = (byte) (ACCELERATION_INTERVAL | (ACCELERATION_OPEN ? 0x80 : 0x00));

        if (AIR_PRESSURE_INTERVAL < 0) AIR_PRESSURE_INTERVAL = 0;
        else if (AIR_PRESSURE_INTERVAL > 127) AIR_PRESSURE_INTERVAL = 127;
        cmd[11] = (byte) (AIR_PRESSURE_INTERVAL | (AIR_PRESSURE_OPEN ? 0x80 : 0x00));

        cmd[12] = COLLECTING_STRATEGY;

        final byte[] threshold = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(MOTION_DETECTION_THRESHOLD).array();
        System.arraycopy(threshold, 0, cmd, 13, 2);

        cmd[15] = QUIESCENT_TIME;

        cmd[16] = SENSOR_WORK_FROM;
        cmd[17] = SENSOR_WORK_TO;

        cmd[18] = LOW_VOLTAGE;

        // CONTROL_FLAG is kept, and 0x20 is ORed in; with the default flag, byte 19 is 0x20.
        cmd[19] = (byte) (CONTROL_FLAG | 0x20);

        return cmd;
    }

    /**
     * 关闭传感器
     */
    public static byte[] CMD_CONFIGURATION_SLEEP() {

        long timestamp = System.currentTimeMillis();
        byte[] cmd_timestamp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();

        byte[] cmd = new byte[20];

        cmd[0] = HEADER_CONFIGURATION;
        System.arraycopy(cmd_timestamp, 0, cmd, 1, 6);
        cmd[7] = VERSION;

        // The frame is identical to one from CMD_CONFIGURATION with the deep low-power mode passed
        // in, except that byte 19 here is always zero.
        cmd[8] = DEEP_LOWPOWER_MODLE;

        if (GPS_INTERVAL < 0) GPS_INTERVAL = 0;
        else if (GPS_INTERVAL > 127) GPS_INTERVAL = 127;
        cmd[9] = (byte) (GPS_INTERVAL | (GPS_OPEN ? 0x80 : 0x00));

        if (ACCELERATION_INTERVAL < 0) ACCELERATION_INTERVAL = 0;
        else if (ACCELERATION_INTERVAL > 127) ACCELERATION_INTERVAL = 127;
        cmd[10] = (byte) (ACCELERATION_INTERVAL | (ACCELERATION_OPEN ? 0x80 : 0x00));

        if (AIR_PRESSURE_INTERVAL < 0) AIR_PRESSURE_INTERVAL = 0;
        else if (AIR_PRESSURE_INTERVAL > 127) AIR_PRESSURE_INTERVAL = 127;
        cmd[11] = (byte) (AIR_PRESSURE_INTERVAL | (AIR_PRESSURE_OPEN ? 0x80 : 0x00));

        cmd[12] = COLLECTING_STRATEGY;

        final byte[] threshold = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(MOTION_DETECTION_THRESHOLD).array();
        System.arraycopy(threshold, 0, cmd, 13, 2);

        cmd[15] = QUIESCENT_TIME;

        cmd[16] = SENSOR_WORK_FROM;
        cmd[17] = SENSOR_WORK_TO;

        cmd[18] = LOW_VOLTAGE;

        cmd[19] = 0x00;

        return cmd;
    }

    /**
     * The caller supplies the timestamp. Its low six little-endian bytes fill bytes 2 to 7, the
     * tag goes in byte 8, and bytes 9 to 19 stay zero.
     */
    public static byte[] CMD_SYNC(long timestamp, byte tag) {

        byte[] cmd = new byte[20];

        cmd[0] = HEADER_SYNC;
        // The sync frame and the information frame both put 0x12 in byte 1.
        cmd[1] = 0x12;
        final byte[] cmd_timestamp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();
        System.arraycopy(cmd_timestamp, 0, cmd, 2, 6);
        cmd[8] = tag;

        return cmd;
    }

    /**
     * 设备信息
     */
    public static byte[] CMD_INFORMATION() {

        // The information request is only a header and one fixed byte; the other 18 bytes are
        // zero.
        byte[] cmd = new byte[20];

        cmd[0] = HEADER_INFORMATION;
        cmd[1] = 0x12;

        return cmd;

    }

    public static void main(String[] args) {

        // Builds a sync frame with the current time and tag 0x51.
        final byte[] bytes = CMD_SYNC(System.currentTimeMillis(), (byte) 0x51);

    }


    /**
     * Renders each byte as two lowercase hex digits with no separators. An empty array gives an
     * empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The 0xFF mask turns a negative byte into its unsigned value, so (byte) 0x81 (which
            // is -127) prints as "81" rather than a sign-extended int.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // A single-digit result gets a leading zero, so 0x05 prints as "05" and every byte
            // takes exactly two characters.
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }


}
