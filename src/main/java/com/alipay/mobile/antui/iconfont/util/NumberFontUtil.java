/*
 * Decides whether two number-font rollback switches are on and returns fixed asset-relative paths
 * for the number fonts. Each switch is read once from the config executor and cached in a static
 * string, and it counts as on only when the value is exactly "true". A missing or empty value is
 * cached as an empty string, so the config is not queried again. If no config executor exists or
 * the lookup throws, nothing is cached and the next call asks the config again.
 * getCurrentNumberTtfPath returns the DINPro path.
 */
package com.alipay.mobile.antui.iconfont.util;

import android.text.TextUtils;

import com.alipay.mobile.antui.excutor.AntUIExecutorManager;
import com.alipay.mobile.antui.excutor.ConfigExecutor;

import java.io.File;

/**
 * 数字字体工具类
 */
public class NumberFontUtil {

    // 新键盘数字字体降级开关配置
    private static String rollbackNumberKeyboard;
    // 数字字体降级开关配置
    private static String rollbackSwitchValue;

    /**
     * 新版数字键盘字体降级
     *
     * @return 是否降级
     */
    public static boolean isRollbackKeyboardNumberFont() {
        try {
            // A null cache means the config has not been read yet, while a cached empty string
            // counts as read and gives false.
            if (rollbackNumberKeyboard != null) {
                return "true".equals(rollbackNumberKeyboard);
            } else {
                ConfigExecutor configExecutor = AntUIExecutorManager.getInstance().getConfigExecutor();
                if (configExecutor != null) {
                    String rollbackSwitch = configExecutor.getConfig("Antui_AlipayNumber_Keyboard_font_rollback");
                    // 读不到配置则不降级
                    if (TextUtils.isEmpty(rollbackSwitch)) {
                        // Storing an empty string instead of leaving null marks the switch as
                        // read, so later calls skip the config lookup.
                        rollbackNumberKeyboard = "";
                    } else {
                        rollbackNumberKeyboard = rollbackSwitch;
                    }
                    return "true".equals(rollbackNumberKeyboard);
                }
            }
        } catch (Exception e) {
            //ignore
        }
        // This is reached when there is no config executor or the lookup threw, and in both cases
        // the cache stays null.
        return false;
    }

    /**
     * 旧版数字字体降级
     *
     * @return 是否降级
     */
    public static boolean isRollbackAlipayNumber() {
        try {
            // This uses the same caching rule as the keyboard switch but reads a separate config
            // key and cache.
            if (rollbackSwitchValue != null) {
                return "true".equals(rollbackSwitchValue);
            } else {
                ConfigExecutor configExecutor = AntUIExecutorManager.getInstance().getConfigExecutor();
                if (configExecutor != null) {
                    String rollbackSwitch = configExecutor.getConfig("Antui_AlipayNumber_font_rollback");
                    // 读不到配置则不降级
                    if (TextUtils.isEmpty(rollbackSwitch)) {
                        rollbackSwitchValue = "";
                    } else {
                        rollbackSwitchValue = rollbackSwitch;
                    }
                    return "true".equals(rollbackSwitchValue);
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    public static String getCurrentNumberTtfPath() {
        return getDINProTtfPath();
    }


    /**
     * 获取数字字体路径
     */
    public static String getAlipayNumberTtfPath() {
        // The path is relative and joined with the platform separator, for example
        // antui_res/AlipayNumber.ttf on Android.
        return "antui_res" + File.separator + "AlipayNumber.ttf";
    }

    /**
     * 获取DINPro字体路径
     */
    public static String getDINProTtfPath() {
        return "antui_res" + File.separator + "DINPro.ttf";
    }
}
