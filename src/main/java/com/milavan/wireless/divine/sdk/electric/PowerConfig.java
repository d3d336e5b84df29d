/*
 * Holds public settings for the power-saving feature and their defaults: the minimum report count,
 * the dialog and toast switches, caps on the displayed figures, the baseline share and the
 * brightness rates.
 */
package com.milavan.wireless.divine.sdk.electric;

import android.app.Application;

import java.util.Map;

public class PowerConfig {
    public Application application ;
    public Map<String, String> bizParam ;
    public int uploadCount = 10; //上报最少次数
    public boolean disableDialog = true;
    public boolean disableToast = true;
    public boolean lowPowerEnable = false;
    public boolean lpTestMode = false;

    public long maxOp = 40;  //最大美化%数值
    public long maxOpTime = 120; //最大美化时间

    public long minOp = 10;  //最小美化%数值
    public float baseLine = 0.1f;  //基线比例

    public float lightRate = 0.75f; //最大亮度降低比例
    public float lightRateOff = -1f; //未选择省电模式时亮度比例

    public boolean debug = false;
}
