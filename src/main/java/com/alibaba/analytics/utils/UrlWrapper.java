/*
 * Builds signed request URLs for resource transfer, configuration fetch and A/B test calls. Each
 * public method prepares an optional query prefix plus extra values for the signature, then hands
 * them to _wrapUrl. _wrapUrl gathers app and device identifiers from the Variables singleton,
 * AppInfoUtil and DeviceUtil. It MD5-hashes them in a fixed order, has the configured
 * IUTRequestAuthentication sign that hash, and formats the query string.
 */
package com.alibaba.analytics.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.version.UTBuildInfo;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.core.sign.UTSecurityThridRequestAuthentication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * 组装网络请求的URL
 */
public class UrlWrapper {
    private static final String TAG = "UrlWrapper";

    public static final String FIELD_APPKEY = "appkey";
    public static final String FIELD_CHANNEL = "channel";
    public static final String FIELD_APPVERSION = "app_version";
    public static final String FIELD_PLATFORM = "platform";
    public static final String FIELD_UTDID = "utdid";
    public static final String FIELD_SDK_VERSION = "sdk_version";
    public static final String FIELD_T = "t";
    public static final String FIELD_V = "v";

    /**
     * 组装资源请求URL
     */
    public static String getSignedTransferUrl(String urlHost, Map<String, Object> config,
                                              Map<String, Object> resourcesMap) throws Exception {
        String md5Resources = "";
        // Each resource adds its key followed by the MD5 hex of its value, in the order
        // KeyArraySorter returns; values must be byte arrays or the cast throws.
        if (resourcesMap != null && resourcesMap.size() > 0) {
            Set<String> keys = resourcesMap.keySet();
            String[] keysArr = new String[keys.size()];
            keys.toArray(keysArr);
            String[] sortKeys = KeyArraySorter.getInstance().sortResourcesList(keysArr, true);

            for (String key : sortKeys) {
                md5Resources += key + MD5Utils.getMd5Hex((byte[]) resourcesMap.get(key));
            }
        }

        // 取配置的URL
        String configUrl;
        // If building with the given host throws, the URL is rebuilt with the transfer URL held by
        // Variables.
        try {
            configUrl = _wrapUrl(
                    urlHost,
                    null,
                    null,
                    md5Resources
            );
        } catch (Throwable throwable) {
            configUrl = _wrapUrl(
                    Variables.getInstance().getTransferUrl(),
                    null,
                    null,
                    md5Resources
            );
        }
        String debugKey = Variables.getInstance().getDebugKey();
        // The debug key is appended after signing, so it is not part of the signed input.
        if (!TextUtils.isEmpty(debugKey)){
            configUrl = new StringBuilder(configUrl)
                    .append("&dk=")
                    .append(URLEncoder.encode(debugKey, "UTF-8"))
                    .toString();
        }
        return configUrl;
    }

    /**
     * 组装配置获取URL
     */
    public static String getSignedConfigurationUrl(String urlHost, Map<String, Object> config,
                                                   Map<String, Object> resourcesMap) throws Exception {
        String dd = String.format("dd=%s&nsgs=1", URLEncoder.encode(_getDebugIDValue(), "UTF-8"));
        // The encoded value forms the query prefix, while the raw value is passed separately so
        // the signature uses the unencoded text.
        dd = "dd=" + URLEncoder.encode(_getDebugIDValue(), "UTF-8") + "&nsgs=1";
        String ddValue = _getDebugIDValue();
        String md5Resources = "";
        if (resourcesMap != null && resourcesMap.size() > 0) {
            // Only the "cf" entry is hashed; it must be a String, and other entries are ignored.
            String cf = (String)resourcesMap.get("cf");
            if (cf != null) {
                md5Resources = MD5Utils.getMd5Hex(cf.getBytes());
            }

        }

        return _wrapUrl(urlHost, dd, ddValue, md5Resources);
    }

    /**
     * 组装ABTEST URL
     */
    public static String getSignedABTestUrl(String urlHost, Map<String, Object> config,
                                                   Map<String, Object> resourcesMap) throws Exception {
        String dd="";
        String ddValue="";
        String md5Resources="";
        // With no config the URL is built without a logid; a config lacking logid makes the method
        // return null instead.
        if (config != null && config.size() > 0) {
            ddValue = (String)config.get("logid");
            if(TextUtils.isEmpty(ddValue)){
                Logger.d(TAG, "getSignedABTestUrl logid is null,return abtest!");
                return null;
            }
            dd= "logid" + "=" + ddValue;
        }
        return _wrapUrl(urlHost, dd, ddValue, md5Resources);
    }

    /**
     * Returns the Base64 (no line wrap) of the MD5 of the UTF-8 login nick, or an empty string
     * when there is no nick or hashing yields nothing.
     */
    private static String _getDebugIDValue() {
        String encodenick = "";
        String longLoginUserNick = AppInfoUtil.getLongLoginUsernick();
        if (null != longLoginUserNick) {
            byte data[] = new byte[0];
            try {
                data = longLoginUserNick.getBytes("UTF-8");
                byte md5[] = MD5Utils.getMd5(data);
                if (null != md5 && md5.length > 0) {
                    encodenick = Base64.encodeToString(md5, Base64.NO_WRAP);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return encodenick;
    }

    private static String _wrapUrl(String urlHost, String custom, String ddValue, String md5Resources) throws Exception {
        Context context = Variables.getInstance().getContext();
        String appkey = AppInfoUtil.getAppkey();
        String channel = AppInfoUtil.getChannel();
        if (channel == null) {
            channel = "";
        }

        String appVersion = DeviceUtil.getDeviceInfo(context).get(LogField.APPVERSION.toString());
        // A version set on Variables takes precedence over the one reported by device info.
        if (Variables.getInstance().getAppVersion() != null) {
            appVersion = Variables.getInstance().getAppVersion();
        }

        String inetType = DeviceUtil.getDeviceInfo(context).get(LogField.OS.toString());
        String utsdkVersion = UTBuildInfo.getInstance().getFullSDKVersion();
        String utdid = DeviceUtil.getDeviceInfo(context).get(LogField.UTDID.toString());
        String t = String.valueOf(System.currentTimeMillis());
        String s = "";
        String v = "3.0";

        IUTRequestAuthentication iUTRequestAuthentication = Variables.getInstance()
                                                                     .getRequestAuthenticationInstance();
        String is = "0";
        String encode = "0";
        // "is" is 1 for both security-SDK authenticators; "encode" becomes 1 only for a base
        // authenticator whose isEncode is true.
        if (iUTRequestAuthentication instanceof UTSecuritySDKRequestAuthentication ||
            iUTRequestAuthentication instanceof UTSecurityThridRequestAuthentication) {
            is = "1";
        } else if (iUTRequestAuthentication instanceof UTBaseRequestAuthentication) {
            if (((UTBaseRequestAuthentication)iUTRequestAuthentication).isEncode()) {
                encode = "1";
            }
        }

        // The signed input concatenates the fields in this exact order, treating null ddValue or
        // md5Resources as empty; changing the order or any field changes the signature.
        s = iUTRequestAuthentication.getSign(MD5Utils.getMd5Hex((appkey
                                                                  + channel
                                                                  + appVersion
                                                                  + inetType
                                                                  + utsdkVersion
                                                                  + utdid + t
                                                                  + v + is + (ddValue == null?"":ddValue) + (md5Resources == null ? "" : md5Resources))
                                                                        .getBytes()));

        // 拼接自定义数据
        if (!TextUtils.isEmpty(custom)) {
            // The trailing "&" lets the custom part sit directly before "ak=" in the query.
            custom = custom + "&";
        } else {
            custom = "";
        }

        // ak, av, c, v, s and d are URL-encoded; sv, p and t are inserted raw, and u is always
        // empty.
        return String
            .format(
                    "%s?%sak=%s&av=%s&c=%s&v=%s&s=%s&d=%s&sv=%s&p=%s&t=%s&u=%s&is=%s&k=%s",
                    urlHost, custom, _getEncoded(appkey), _getEncoded(appVersion),
                    _getEncoded(channel), _getEncoded(v), _getEncoded(s),
                    _getEncoded(utdid),
                    utsdkVersion,
                    inetType, t, "", is, encode);
    }

    /**
     * A null value becomes an empty string; if UTF-8 encoding fails, the unencoded value is
     * returned.
     */
    private static String _getEncoded(String s) {
        try {
            if (s == null) {
                return "";
            }
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }
}
