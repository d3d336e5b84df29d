package com.alipay.mobile.nebulaappcenter.util;

import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebulaappcenter.dbdao.H5AppPoolDao;

/**
 * App version helpers of the app center.
 */
public class H5AppGlobal {
    /** Negative, zero or positive as version1 is lower than, equal to or higher than version2 ("1.10.0" is above "1.2.3"). */
    public static int compareVersion(String version1, String version2) {
        return H5AppUtil.compareVersion(version1, version2);
    }

    /**
     * The stored version a version names: a wildcard version ("1.2.*") is the highest matching
     * version in the app pool; any other version is itself.
     */
    public static String checkVersion(String appId, String version) {
        if (version == null || !version.contains("*")) {
            return version;
        }
        return H5AppPoolDao.getDao().getMatchHighestAppVersion(appId, version);
    }
}
