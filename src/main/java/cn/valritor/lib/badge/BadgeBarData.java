/*
 * Holds one barometer sample with its timestamp, pressure and altitude; toString prints only the
 * timestamp and pressure.
 */
package cn.valritor.lib.badge;

public class BadgeBarData extends BadgeData {
    private float mBar;
    private float mAltitude;

    public BadgeBarData(long ts, float bar, float altitude) {
        super(BadgeData.DATA_ID_BAR, ts);
        mBar = bar;
        mAltitude = altitude;
    }

    public float getBar() {
        return mBar;
    }

    public float getAltitude() {
        return mAltitude;
    }

    @Override
    public String toString() {
        return String.format("Bar ts: %d, bar: %f", getTS(), mBar);
    }
}
