/*
 * Decodes a 20-byte acknowledgement record from the badge: byte 1 is a payload length, byte 2
 * names the command being acknowledged, and bytes 3 to 19 form a context block. Predicates compare
 * that source byte with the Cmd headers. The info getters read device fields from the context only
 * for information acks, and toString combines them into a log line.
 */
package cn.valritor.lib.badge;

public class BadgeAckData extends BadgeData {
    public static final byte TYPE_NON_CMD_ACK = 0x00;
    private byte mPayloadLen;
    private byte mSource;
    private byte[] mContext;
    private byte[] mCmd;

    public static boolean isAck(byte[] cmd) {
        return cmd != null && cmd.length != 0 && cmd[0] == BadgeData.DATA_ID_ACK;
    }

    /**
     * Needs at least 20 bytes, otherwise arraycopy throws; the array is kept by reference, so
     * later writes to it change the hex dump in toString.
     */
    public BadgeAckData(byte[] cmd) {
        super(BadgeData.DATA_ID_ACK, 0);
        mCmd = cmd;
        mPayloadLen = cmd[1];
        mSource = cmd[2];

        mContext = new byte[17];
        System.arraycopy(cmd, 3, mContext, 0, 17);
    }

    /**
     * A zero source byte means the ack answers no command, which toString reports as all data
     * read.
     */
    public boolean isNoData() {
        return mSource == TYPE_NON_CMD_ACK;
    }

    public boolean isConfigCmd() {
        return mSource == Cmd.HEADER_CONFIGURATION;
    }

    public boolean isSyncCmd() {
        return mSource == Cmd.HEADER_SYNC;
    }

    /**
     * Each info getter returns an empty string for non-info acks and swallows any decoding
     * exception, also yielding an empty string.
     */
    public String getManufacturer() {
        String manufacturer = "";
        try {
            if (isInfoCmd() && mContext != null) {
                manufacturer = BadgeUtils.convertHexToString(BadgeUtils.bytesToHex(mContext, 0, 7));
            }
        } catch (Exception e) {

        }
        return manufacturer;
    }

    public String getModel() {
        String model = "";
        try {
            if (isInfoCmd() && mContext != null) {
                model = BadgeUtils.bytesToHex(mContext, 7, 8);
            }
        } catch (Exception e) {

        }
        return model;
    }

    public String getElectric() {
        String electric = "";
        try {
            if (isInfoCmd() && mContext != null) {
                // The selected bytes are hex text parsed in base 16 and reprinted in decimal, so
                // hex 5a becomes 90.
                electric = Integer.parseInt(BadgeUtils.bytesToHex(mContext, 8, 9), 16) + "";
            }
        } catch (Exception e) {

        }
        return electric;
    }

    public String getException() {
        String exception = "";
        try {
            if (isInfoCmd() && mContext != null) {
                exception = BadgeUtils.bytesToHex(mContext, 9, 10);
            }
        } catch (Exception e) {

        }
        return exception;
    }

    public String getDeviceInfo() {
        String info = "";
        if (isInfoCmd() && mContext != null){
            info = "厂商:" + getManufacturer() + "，";
            info += ("型号:" + getModel() + "，");
            info += ("电量:" + getElectric() + "，");
            info += ("异常:" + getException());
        }
        return info;
    }

    public boolean isInfoCmd() {
        return mSource == Cmd.HEADER_INFORMATION;
    }

    public boolean isConfigException() {
        // A zero first context byte marks a failed configuration or sync ack.
        return mSource == Cmd.HEADER_CONFIGURATION && mContext != null && mContext[0] == 0x00;
    }

    public boolean isSyncException() {
        return mSource == Cmd.HEADER_SYNC && mContext != null && mContext[0] == 0x00;
    }

    public byte getSource() {
        return mSource;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ACK : " + BadgeUtils.bytesToHex(mCmd));
        // Checks run in this order and only the first matching source is described; an unknown
        // source leaves just the hex dump.
        if (isNoData()) {
            sb.append(" | 数据读取完毕");
        } else if (isSyncCmd()) {
            sb.append(" | 收到sync回执");
            if(isSyncException()) {
                sb.append(" | 异常");
            }
        } else if (isConfigCmd()) {
            sb.append(" | 收到config回执");
            if(isConfigException()) {
                sb.append(" | 异常");
            }
        } else if(isInfoCmd()) {
            sb.append(" | 收到info回执");
            sb.append(" | " + getDeviceInfo());
        }
        return sb.toString();
    }
}
