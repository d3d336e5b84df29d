/*
 * Stores five pressure readings that share one timestamp, as decoded by BadgeDataParser from a
 * bar-package record.
 */
package cn.valritor.lib.badge;

public class BadgeBarPackage extends BadgeData {
    private double[] mBarPkg = new double[5];

    public BadgeBarPackage(long ts, double bar1, double bar2, double bar3, double bar4, double bar5) {
        super(BadgeData.DATA_ID_BAR_PACKAGE, ts);
        mBarPkg[0] = bar1;
        mBarPkg[1] = bar2;
        mBarPkg[2] = bar3;
        mBarPkg[3] = bar4;
        mBarPkg[4] = bar5;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this object.
     */
    public double[] getBarPkg() {
        return mBarPkg;
    }

    @Override
    public String toString() {
        return String.format("Bars ts: %d, bar1: %f, bar2: %f, bar3: %f, bar4: %f, bar5: %f", getTS(), mBarPkg[0], mBarPkg[1],
                mBarPkg[2], mBarPkg[3], mBarPkg[4]);
    }
}
