/*
 * Keeps the signed-in session in memory and persists it: a login record with session id, refresh
 * token, account and employee ids and an ext map, plus a full-info record with user and company
 * data. A single eager instance must get init() first, because saveCnFullInfo, clear and cookie
 * injection read the stored application context. When caching is enabled, loadInfo restores both
 * records from secure storage and shared preferences, and each save writes through to those
 * stores. Saving a login record also injects its cookies. The validity checks compare the expiry
 * times held in ext with the current clock.
 */
package com.milavan.cnloginsdk.config;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.utils.CookieUtil;
import com.milavan.cnloginsdk.utils.SecurityGuardUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;

import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class CNSessionManager {
    private static final String TAG = "CnLoginSDK.CNSessionManager";
    private Context context; // cnLoginSDK使用的Context
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static volatile CNSessionManager sInstance = new CNSessionManager();
    private CnFullInfo cnFullInfo;
    private CnLoginInfo cnLoginInfo;
    /**
     * Once true, later init calls are ignored and the first context is kept.
     */
    private boolean isInit = false;

    private String appKey;

    public Context getContext() {
        return context;
    }

    public CnFullInfo getCnFullInfo() {
        return cnFullInfo;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public static CNSessionManager getInstance() {
        return sInstance;
    }

    public void init(Context c) {
        if (isInit) return;
        // The application context is stored rather than the caller's context, so the singleton
        // does not hold on to a short-lived component.
        context = c.getApplicationContext();
        isInit = true;
    }

    public void loadInfo(Context c) {
        // With caching off, nothing is loaded and the fields keep their current values.
        if (!CNSDKConfig.getIsCache()) return;
        Log.e("debug_info_data_q", "begin");
        cnLoginInfo = SecurityGuardUtil.getCnLoginInfo();
        Log.e("debug_info_data_q", "middle");
        cnFullInfo = SharePreUtil.deserializeCnFullInfo(c.getApplicationContext());
        Log.e("debug_info_data_q", "end");
    }


    public void saveCnLoginInfo(CnLoginInfo i) {
        if (i == null) return;
        cnLoginInfo = i;
        // The in-memory copy is always replaced; secure storage is written only when caching is
        // on. Cookies are injected in both cases.
        if (CNSDKConfig.getIsCache())
            SecurityGuardUtil.setCnLoginInfo(i);
        // 将登录态写入
        parseAndInjectLoginCookie(i.getExt());
    }

    public void saveCnFullInfo(CnFullInfo info) {
        if (info == null) return;
        cnFullInfo = info;
        if (CNSDKConfig.getIsCache())
            SharePreUtil.persistCnFullInfo(context, JSON.toJSONString(info));
    }

    public CnLoginInfo getCnLoginInfo() {
        // With caching on, this returns the copy set by loadInfo or saveCnLoginInfo. With caching
        // off, it reads secure storage on every call, so each getter below reads it twice.
        return CNSDKConfig.getIsCache() ? cnLoginInfo : SecurityGuardUtil.getCnLoginInfo();
    }

    /**
     * 获取cntoken
     */
    public String getCnToken() {

        if (getCnLoginInfo() == null) return null;

        // The value handed out as the token is the refresh token, not the session id.
        return getCnLoginInfo().getRefreshToken();
    }

    public String getCnSid() {
        if (getCnLoginInfo() == null) return null;
        return getCnLoginInfo().getSessionId();
    }

    public Long getCnAccountId() {
        if (getCnLoginInfo() == null) return null;

        return getCnLoginInfo().getCnAccountId();
    }

    public Long getCnEmployeeId() {
        if (getCnLoginInfo() == null) return null;
        return getCnLoginInfo().getEmployeeId();
    }

    public CnUserInfo getCnUserInfo() {
        // The full-info getters read only the in-memory field, whatever the cache flag. They
        // return null until loadInfo or saveCnFullInfo has set it.
        if (cnFullInfo == null) return null;
        return cnFullInfo.getCnUserInfo();
    }

    public List<CnCompanyInfo> getCompanyInfo() {
        if (cnFullInfo == null) return null;
        return cnFullInfo.getCnCompanyInfos();
    }

    public CnAccountVerifyDTO getCnAccountVerify() {
        if (cnFullInfo == null) return null;
        if (cnFullInfo.getCnUserInfo() == null) return null;
        return cnFullInfo.getCnUserInfo().getCnAccountVerifyDTO();
    }

    public void clear() {

        // Clears memory, secure storage, cookies and preferences, in that order, using the context
        // set by init.
        cnLoginInfo = null;
        SecurityGuardUtil.clearCnLoginInfo();
        CookieUtil.clearCookies(context);

        cnFullInfo = null;
        SharePreUtil.clear(context);


    }

    public boolean isCnSidValid() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if (cnLoginInfo == null) {
            TBSdkLog.d(TAG, "获取cnloginInfo本地文件为空");
            return false;
        }
        if (cnLoginInfo.getSessionId() == null) {
            return false;
        }
        if (cnLoginInfo.getSessionId().length() == 0) {
            return false;
        }
        Map<String, Object> ext = cnLoginInfo.getExt();
        if (ext == null) {
            TBSdkLog.d(TAG, "获取cnloginInfo ext字段为空");
            // Without an ext map no expiry is known, so a non-empty session id counts as valid.
            return true;
        }
        String s = (String) ext.get("sessionIdExpired");
        long idTime = 0;
        // A missing or non-numeric value throws here and the session is treated as valid. For
        // example, an expiry of 5000 checked at 6000 gives false, and an expiry equal to now also
        // gives false.
        try {
            idTime = Long.parseLong(s);
        } catch (Exception e) {
            TBSdkLog.d(TAG, "sid时间出现异常");
            return true;
        }
        if (idTime <= System.currentTimeMillis()) {
            TBSdkLog.d(TAG, "sid 时间已经过期");
            return false;
        }
        return true;
    }


    /**
     * Follows the same rules as isCnSidValid, applied to the refresh token and its
     * "refreshTokenExpired" entry.
     */
    public boolean isCnTokenValid() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if (cnLoginInfo == null) {
            return false;
        }
        if (cnLoginInfo.getRefreshToken() == null) {
            return false;
        }
        if (cnLoginInfo.getRefreshToken().length() == 0) {
            return false;
        }
        Map<String, Object> ext = cnLoginInfo.getExt();
        if (ext == null) {
            return true;
        }
        String s = (String) ext.get("refreshTokenExpired");
        long idTime = 0;
        try {
            idTime = Long.parseLong(s);
        } catch (Exception e) {
            return true;
        }
        if (idTime <= System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    /**
     * 将登录态写入cookie,在之后的mtop调用过程中，登录态会在cookie中携带
     */
    private void parseAndInjectLoginCookie(Map<String, Object> ext) {
        if (ext == null) return;
        try {
            // Expects "loginCookie" to be a JSON array of cookie strings. If the entry is absent
            // or not an array, an exception is thrown, then logged and ignored.
            JSONArray loginCookie = (JSONArray) ext.get("loginCookie");
            CookieUtil.injectCookie(loginCookie.toArray(new String[loginCookie.size()]), getContext());
        } catch (Exception e) {
            TBSdkLog.e(TAG, "injectCookie:" + e.getMessage());
        }
    }


}
