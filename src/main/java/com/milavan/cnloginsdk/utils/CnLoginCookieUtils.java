/*
 * Turns a cookie header string into a CnLoginCookie holding its domain, path and expiry, and
 * builds an http URL from a parsed cookie's domain. parseCookie splits on semicolons and then on
 * '=', and matches attribute names case-insensitively after trimming. Values are stored as given,
 * without trimming. Errors are logged, and whatever was parsed before the error is still returned.
 */
package com.milavan.cnloginsdk.utils;

import android.text.TextUtils;

import com.milavan.cnloginsdk.config.CnLoginCookie;
import com.taobao.login4android.session.cookies.HttpDateTime;

import mtopsdk.common.util.TBSdkLog;

/**
 * Cookie解析工具类。
 */
public class CnLoginCookieUtils {

    private static final String TAG = "CnLoginSDK." + CnLoginCookieUtils.class.getSimpleName();

    private static final String SEMICOLON = ";";

    private static final String EQUAL = "=";

    private static final String SID = "cnMobileSid";

    private static final int MAX_COOKIE_LENGTH = 4096;

    /**
     * Cookie 'secure' directive
     */
    private static final String SECURE = "secure";
    private static final int SECURE_LENGTH = SECURE.length();

    /**
     * Cookie 'httponly' directive
     */
    private static final String HTTP_ONLY = "httponly";
    private static final int HTTP_ONLY_LENGTH = HTTP_ONLY.length();

    private static final String HTTPS = "https";

    private static final String DOMAIN = "domain";

    private static final String PATH = "path";

    private static final String EXPIRES = "Expires";

    private static final String MAX_AGE = "max-age";

    private static final char PERIOD = '.';

    private static final char QUESTION_MARK = '?';

    private static final char PATH_DELIM = '/';

    private static final char COMMA = ',';

    private static final char QUOTATION = '"';

    private static final char WHITE_SPACE = ' ';


    /**
     * 解析Cookie。
     *
     * @param cookie cookie字符串
     * @return 解析后的CnLoginCookie对象
     */
    public static CnLoginCookie parseCookie(String cookie) {
        if (cookie == null) {
            return null;
        }
        // Dates in the expires attribute contain commas but no semicolons, so each attribute stays
        // in one segment.
        String[] split = cookie.split(SEMICOLON);
        CnLoginCookie cookieObj = new CnLoginCookie();
        try {
            for (int i = 0; i < split.length; i++) {
                String single = split[i];
                if (single != null) {
                    // Flags without '=' such as "secure" give one part and are ignored. The
                    // leading name=value pair gives two parts, but its name matches no case, so it
                    // is ignored too.
                    String[] values = single.split(EQUAL);
                    if (values.length == 2) {
                        // Names are trimmed and lowercased, so " domain" after "; " still matches.
                        switch (values[0].trim().toLowerCase()) {
                            case DOMAIN:
                                // The value is not trimmed: "Domain= .x.com" stores " .x.com" with
                                // its leading space.
                                cookieObj.domain = values[1];
                                break;
                            case PATH:
                                cookieObj.path = values[1];
                                break;
                            // This is a lowercase literal because the name was lowercased before
                            // the switch.
                            case "expires":
                                try {
                                    // On a malformed date the IllegalArgumentException is logged,
                                    // and this segment leaves expires unset.
                                    long expires = HttpDateTime.parse(values[1]);
                                    cookieObj.expires = expires;
                                } catch (IllegalArgumentException ex) {
                                    TBSdkLog.e(TAG, "illegal format for expires: " + values[1], ex);
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception ends the loop early, but the partly filled object is still
            // returned below.
            TBSdkLog.e(TAG, "cookie parse excepation " + e.getMessage());
        }
        return cookieObj;
    }

    public static String getHttpDomin(CnLoginCookie cookie) {
        String domain = cookie.domain;
        String host = "http://";
        if (!TextUtils.isEmpty(domain) && domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        host += domain;
        return host;
    }
}
