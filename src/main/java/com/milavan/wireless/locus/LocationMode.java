/*
 * Lists three location modes, each with a numeric id and a description. The id is one above the
 * ordinal, so Battery_Saving has id 1 but ordinal 0, and LocationParams parcels the ordinal.
 */
package com.milavan.wireless.locus;

public enum LocationMode {
    /**
     * 不会使用GPS，只会使用网络定位(Wi-Fi和基站定位),功耗最小,室内不受影响
     */
    Battery_Saving(1,"不会使用GPS，只会使用网络定位(Wi-Fi和基站定位),功耗最小,室内不受影响"),
    /**
     * 会同时使用网络定位和GPS定位，优先返回最高精度的定位结果,功耗最大,推荐室外有网络时使用
     */
    High_Accuracy(2,"会同时使用网络定位和GPS定位，优先返回最高精度的定位结果,功耗最大,推荐室外有网络时使用"),
    /**
     * 不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位,推荐室外无网络时使用
     */
    Device_Sensors(3,"不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位,推荐室外无网络时使用");

    public final int id;
    public final String desc;

    private LocationMode(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
