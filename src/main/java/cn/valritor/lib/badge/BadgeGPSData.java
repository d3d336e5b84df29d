/*
 * Holds one GPS record of type 3 and converts the received degrees-minutes longitude and latitude
 * to decimal degrees at construction, keeping speed as received.
 */
package cn.valritor.lib.badge;

public class BadgeGPSData extends BadgeData {

    private float mOriginLon;
    private float mOriginLat;
    private float mSpeed;
    private double mLongitude;
    private double mLatitude;

    public BadgeGPSData(long ts, float lon, float lat, float speed) {
        super((byte) 3, ts);
        mOriginLon = lon;
        mOriginLat = lat;
        mSpeed = speed;
        handleData();
    }

    /**
     * 获取经度
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * 获取纬度
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * 获取速度
     */
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public String toString() {
        return "GPS ts:" + getTS() + "," + mLongitude + "," + mLatitude;
    }

    // 度分格式(dddmm.mmmm)转换为度
    private void handleData() {
        // The integer part of value/100 gives degrees and the remainder gives minutes: 11323.5
        // gives 113 + 23.5/60 ≈ 113.3917.
        int deg = (int) (mOriginLon / 100);
        float min = mOriginLon - (deg * 100);
        mLongitude = (double) deg + min / 60;
        deg = (int) (mOriginLat / 100);
        min = mOriginLat - (deg * 100);
        mLatitude = (double) deg + min / 60;
    }
}
