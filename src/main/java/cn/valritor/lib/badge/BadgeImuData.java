/*
 * Holds one IMU record of type 1, with three integer acceleration values stored as received and
 * returned unchanged by the getters.
 */
package cn.valritor.lib.badge;

public class BadgeImuData extends BadgeData {

    private int mAccX;
    private int mAccY;
    private int mAccZ;

    public BadgeImuData(long ts, int accX, int accY, int accZ) {
        super((byte) 1, ts);
        mAccX = accX;
        mAccY = accY;
        mAccZ = accZ;
    }

    public int getAccX() {
        return mAccX;
    }

    public int getAccY() {
        return mAccY;
    }

    public int getAccZ() {
        return mAccZ;
    }

    @Override
    public String toString() {
        return String.format("Imu ts: %d, accX: %d, accY: %d, accZ: %d", getTS(), mAccX, mAccY, mAccZ);
    }
}
