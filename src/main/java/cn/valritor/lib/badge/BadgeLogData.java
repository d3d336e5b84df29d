/*
 * Wraps a raw log payload as a type 82 record with timestamp 0.
 */
package cn.valritor.lib.badge;

public class BadgeLogData extends BadgeData {

    private byte[] cmd;

    public BadgeLogData(byte[] data) {
        super((byte) 82, 0L);
        this.cmd = data;
    }

    @Override
    public String toString() {
        return "Log : " + BadgeUtils.bytesToHex(cmd);
    }
}
