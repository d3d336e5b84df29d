/*
 * Singleton for the player's debug override switches: loading native libraries from the SD card,
 * forced hardware or software decoding, and H.265 use. Each getter returns its field only when
 * isInitData is true. Otherwise it logs an error and returns a default: false,
 * player_decode_default, or false. Profile.initProfile calls initData after storing the context,
 * and initData logs whether a live context is available.
 */
package com.alipay.player.util;

import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.nativeplayer.Profile;
import com.alipay.uplayer.LogTag;

/**
 * 播放器彩蛋
 */
public class PlayerEgg {

    //用于配置使用哪一个player的彩蛋key-value
    /**彩蛋的key : player_load_so*/
    private static final String PLAYER_EGG_LOAD_SO_KEY = "player_load_so";
    private static final String SYSTEM_PROP_LOAD_SO_KEY = "debug.youkuplayer.nativeload";
    private static final String SHARE_PREFERENCE_EGGDIALOG_NAME = "player_egg";

    private SharedPreferences mSP;

    // 是否加载SDcard上的so，true，加载存储卡上的so；false，加载本地的so
    private boolean mLoadSoFromSDCard;

    /**彩蛋的key : player_decode*/
    private static final String PLAYER_EGG_DECODE_KEY = "player_decode";
    /**彩蛋的key : player_decode_hw，强制使用硬解*/
    public static final String PLAYER_EGG_DECODE_VALUE_HW = "player_decode_hw";
    /**彩蛋的key : player_decode_sw，强制使用软解*/
    public static final String PLAYER_EGG_DECODE_VALUE_SW = "player_decode_sw";
    /**彩蛋的key : player_decode_default，默认*/
    public static final String PLAYER_EGG_DECODEVALUE_DEFAULT = "player_decode_default";

    /**
     * Starts at the same value the getter returns before initialization, so the result is
     * unchanged whichever branch answers.
     */
    private String mPlayerDecode = PLAYER_EGG_DECODEVALUE_DEFAULT;

    private boolean isInitData = false;

    /**彩蛋的key : player_use_h265*/
    private static final String PLAYER_EGG_USE_H265_KEY = "player_use_h265";

    private boolean mUseH265 = false;

    private static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static PlayerEgg getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 输出彩蛋初始化状态日志
     */
    public void initData() {
        // Profile.mContext is a WeakReference, so the logged flag is true only when the reference
        // exists and its Context has not been cleared.
        Logger.d(LogTag.TAG_PLAYER, "PlayerEgg init --> Profile.mContext != null :"
                + (Profile.mContext != null && Profile.mContext.get() != null) + " / isInitData :" + isInitData);
        if (Profile.mContext != null) {
            Profile.mContext.get();
        }
    }

    /**
     * 是否加载SDcard上的so
     * @return true，加载存储卡上的so；false，加载本地的so
     */
    public boolean isLoadSoFromSD() {
        // Before initialization, false is returned so the local libraries are used.
        if (!isInitData) {
            Logger.e(LogTag.TAG_PLAYER, "PlayerEgg isLoadSoFromSD --> is not init data.");

            return false; //返回默认值
        } else {
            return mLoadSoFromSDCard;
        }
    }

    /**
     * Returns PLAYER_EGG_DECODEVALUE_DEFAULT until isInitData is true, and mPlayerDecode after
     * that.
     */
    public String getPlayerDecodeType() {
        if (!isInitData) {
            Logger.e(LogTag.TAG_PLAYER, "PlayerEgg getPlayerDecodeType --> is not init data.");

            return PLAYER_EGG_DECODEVALUE_DEFAULT;
        } else {
            return mPlayerDecode;
        }
    }

    /**
     * Reports H.265 as unused until isInitData is true.
     */
    public boolean isUseH265() {
        if (!isInitData) {
            Logger.e(LogTag.TAG_PLAYER, "PlayerEgg useH265 --> is not init data.");

            return false;
        } else {
            return mUseH265;
        }
    }

    private PlayerEgg() {
    }

    private static final class InstanceHolder {
        private static final PlayerEgg instance = new PlayerEgg();
    }

}
