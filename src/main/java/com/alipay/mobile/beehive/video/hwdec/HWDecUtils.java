/*
 * Holds two kinds of helper for hardware video decoding. The first is a process-wide single slot:
 * openOneHWDecoder claims it for a caller id, closeOneHWDecoder frees it only for that same id,
 * and isHWDecoderOpened reports whether it is taken. The second is a set of gate checks based on
 * remote config. Each gate first rejects empty input, then reads the master switch
 * "beevideo_android_hwdec_enable" (true by default), then applies its own switch or blacklist.
 * Blacklists are config strings, and a value counts as listed when it appears as a substring of
 * that string.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.text.TextUtils;

import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

public class HWDecUtils {

    private static final String TAG = "HWDecUtils";

    /**
     * Slot state shared by all callers. sOpenedByWho is -1 until the first open, and after a close
     * it keeps the last owner's id while sDecoderOpened becomes false.
     */
    private static boolean sDecoderOpened = false;
    private static int sOpenedByWho = -1;

    /**
     * Succeeds only when the slot is free. Example: open(1) returns true, open(2) returns false,
     * close(2) does nothing, and close(1) frees the slot so a later open(2) returns true.
     */
    public static boolean openOneHWDecoder(int who) {
        LogUtils.d(TAG, "openOneHWDecoder, who=" + who);
        if (sDecoderOpened) {
            LogUtils.d(TAG, "openOneHWDecoder, already opened, return false");
            return false;
        }
        sDecoderOpened = true;
        sOpenedByWho = who;
        LogUtils.d(TAG, "openOneHWDecoder, return true, who=" + sOpenedByWho);
        return true;
    }

    public static void closeOneHWDecoder(int who) {
        LogUtils.d(TAG, "closeOneHWDecoder, sDecoderOpened=" + sDecoderOpened + ", who=" + who);
        // Both conditions are needed, so a caller that never got the slot cannot free another
        // caller's decoder.
        if (sDecoderOpened && sOpenedByWho == who) {
            LogUtils.d(TAG, "closeOneHWDecoder, really Close it");
            sDecoderOpened = false;
        } else {
            LogUtils.d(TAG, "closeOneHWDecoder, not Opened By you, do nothing!");
        }
    }

    public static boolean isHWDecoderOpened() {
        return sDecoderOpened;
    }

    /**
     * Allows hardware decoding for a MIME type and decoder name. The type is matched by substring,
     * HEVC before AVC. Both codec switches default to false, so each stays off unless config turns
     * it on. Only AVC also checks a decoder-name blacklist, and any other MIME type is refused.
     */
    public static boolean canUseHWDecodeByDecoder(String mime, String decoderName) {
        LogUtils.b(TAG, "canUseHWDecodeByDecoder, mime=" + mime + ", decoderName=" + decoderName);
        if (TextUtils.isEmpty(decoderName) || TextUtils.isEmpty(mime)) {
            LogUtils.b(TAG, "canUseHWDecodeByDecoder, mime or decoderName empty, return false");
            return false;
        }

        // 第一开关, true
        final boolean app_hwdec_enable = ConfigUtils.a("beevideo_android_hwdec_enable", true);
        LogUtils.b(TAG, "canUseHWDecode, beevideo_android_hwdec_enable=" + app_hwdec_enable);
        if (!app_hwdec_enable) {
            LogUtils.b(TAG, "canUseHWDecodeByDecoder, hwdec_enable==false, return false");
            return false;
        }

        if (mime.contains("hevc")) {
            final boolean hevh265_enable = ConfigUtils.a("beevideo_android_hwdec_hevc_enable", false);
            if (!hevh265_enable) {
                LogUtils.b(TAG, "canUseHWDecodeByDecoder, beevideo_android_hwdec_hevc_enable==false, return false");
                return false;
            }
            LogUtils.b(TAG, "canUseHWDecodeByDecoder, hevc finally return true");
            return true;
        } else if (mime.contains("avc")) {

            final boolean h264_enable = ConfigUtils.a("beevideo_android_hwdec_avc_enable", false);
            if (!h264_enable) {
                LogUtils.b(TAG, "canUseHWDecodeByDecoder, beevideo_android_hwdec_avc_enable==false, return false");
                return false;
            }

            final String key = "beevideo_android_hwdec_avc_decoder_blacklist";
            // The decoder name is looked up as a substring of the whole blacklist string (see
            // hitBlackList).
            if (hitBlackList(key, decoderName)) {
                LogUtils.d(TAG, "canUseHWDecodeByDecoder, avc in blacklist, return false");
                return false;
            }

            LogUtils.b(TAG, "canUseHWDecodeByDecoder, avc finally return true");
            return true;

        } else {
            return false;
        }

    }



    /**
     * Same pattern as the app id check: empty id, master switch off, or a blacklist hit returns
     * false, and anything else returns true.
     */
    public static boolean canUseHWDecodeByBusinessId(String businessId) {
        LogUtils.b(TAG, "canUseHWDecodeByBusinessId, businessId=" + businessId);

        if (TextUtils.isEmpty(businessId)) {
            LogUtils.b(TAG, "canUseHWDecodeByBusinessId, appid is empty, return false");
            return false;
        }

        final boolean app_hwdec_enable = ConfigUtils.a("beevideo_android_hwdec_enable", true);
        LogUtils.b(TAG, "canUseHWDecodeByBusinessId, beevideo_android_hwdec_enable=" + app_hwdec_enable);
        if (!app_hwdec_enable) {
            LogUtils.b(TAG, "canUseHWDecodeByBusinessId, hwdec_enable==false, return false");
            return false;
        }

        final String key = "beevideo_android_hwdec_businessId_blacklist";
        // A hit means the business id is blacklisted, so the result is false.
        if (hitBlackList(key, businessId)) {
            LogUtils.b(TAG, "canUseHWDecodeByBusinessId, in whitelist, return true");
            return false;
        }

        LogUtils.b(TAG, "canUseHWDecodeByBusinessId, finally return true");
        return true;

    }



    public static boolean canUseHWDecodeByAppId(String appid) {
        LogUtils.b(TAG, "canUseHWDecodeByAppId, appid=" + appid);

        if (TextUtils.isEmpty(appid)) {
            LogUtils.b(TAG, "canUseHWDecodeByAppId, appid is empty, return false");
            return false;
        }

        final boolean app_hwdec_enable = ConfigUtils.a("beevideo_android_hwdec_enable", true);
        LogUtils.b(TAG, "canUseHWDecode, beevideo_android_hwdec_enable=" + app_hwdec_enable);
        if (!app_hwdec_enable) {
            LogUtils.b(TAG, "canUseHWDecodeByAppId, hwdec_enable==false, return false");
            return false;
        }

        final String key = "beevideo_android_hwdec_appid_blacklist";
        if (hitBlackList(key, appid)) {
            LogUtils.b(TAG, "canUseHWDecodeByAppId, in blacklist, return false");
            return false;
        }

        LogUtils.b(TAG, "canUseHWDecodeByAppId, finally return true");
        return true;
    }



    /**
     * Checks the whole URL text, not just its host. It returns false if any non-empty entry of the
     * ";"-separated config list appears anywhere in the URL. A missing or empty list allows
     * hardware decoding.
     */
    public static boolean canUseHWDecodeByUrlDomain(String url) {
        LogUtils.b(TAG, "canUseHWDecodeByUrlDomain, url=" + url);

        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "canUseHWDecodeByUrlDomain, url empty, return false");
            return false;
        }

        // 第一开关, true
        final boolean app_hwdec_enable = ConfigUtils.a("beevideo_android_hwdec_enable", true);
        LogUtils.b(TAG, "canUseHWDecode, beevideo_android_hwdec_enable=" + app_hwdec_enable);
        if (!app_hwdec_enable) {
            LogUtils.d(TAG, "canUseHWDecodeByUrlDomain, hwdec_enable==false, return false");
            return false;
        }

        // 检测url的黑名单
        final String strUrlDomainBlacklist = ConfigUtils.a("beevideo_android_hwdec_urldomain_blacklist");
        if (TextUtils.isEmpty(strUrlDomainBlacklist)) {
            LogUtils.b(TAG, "canUseHWDecodeByUrlDomain, finally return true");
            return true;
        }
        final String[] urlDomainBlacklist = strUrlDomainBlacklist.split(";");
        // split drops trailing empty strings, so a list made only of separators, such as ";;",
        // gives a length-0 array and is treated as no blacklist.
        if (urlDomainBlacklist == null || urlDomainBlacklist.length <= 0) {
            LogUtils.b(TAG, "canUseHWDecodeByUrlDomain, finally return true");
            return true;
        }
        for (String hostMatch : urlDomainBlacklist) {
            // Skips empty entries from doubled separators. An empty entry would otherwise match
            // every URL, since any string contains "".
            if (TextUtils.isEmpty(hostMatch)) {
                continue;
            }
            if (url.contains(hostMatch)) {
                LogUtils.d(TAG, "canUseHWDecodeByUrlDomain, domain hit, return false");
                return false;
            }
        }

        LogUtils.b(TAG, "canUseHWDecodeByUrlDomain, finally return true");
        return true;
    }



    /**
     * Matches by substring against the raw config string, not by separate entries. So with a list
     * "abc;def" the value "bc" also hits, and so does "c;d". Empty key, empty value or missing
     * config all count as no hit.
     */
    private static boolean hitBlackList(String configKey, String hitString) {
        LogUtils.b(TAG, "hitBlackList, key=" + configKey + ", value=" + hitString);
        if (TextUtils.isEmpty(configKey)
                || TextUtils.isEmpty(hitString)) {
            return false;
        }
        final String blackList = ConfigUtils.a(configKey);
        if (TextUtils.isEmpty(blackList)) {
            return false;
        }
        LogUtils.b(TAG, "hitBlackList, blackList=" + blackList);
        if (blackList.contains(hitString)) {
            LogUtils.d(TAG, "hitBlackList, is in blacklist!!!");
            return true;
        }

        return false;
    }






}
