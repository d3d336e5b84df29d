/*
 * Clears selected cookies by overwriting them with empty values. The h5_cleanCookie config is read
 * once into static state as a JSON object that maps a domain or URL to an array of cookie names.
 * Each name is set to empty with path / and the domain from getTopDomain, then the cookie store is
 * flushed for each entry.
 */
package com.alipay.mobile.nebulax.integration.mpaas.cookie;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.cookie.AlipayCookieManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebulax.integration.internal.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CookieCleaner {
    /**
     * The config is read at most once per process. If parsing gives null, every later clean does
     * nothing.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static JSONObject cookieConfig = null;

    public static void clean() {
        cleanSpecificCookie();
    }

    private static void cleanSpecificCookie() {
        //只需要初始化一次
        if (!initialized.get()) {
            ConfigService configService = Utils.findServiceByInterface(ConfigService.class.getName());
            String config = configService.getConfig("h5_cleanCookie");
            cookieConfig = JSONUtils.parseObject(config);

            initialized.set(true);
        }

        if (cookieConfig == null) {
            return;
        }

        try {
            for (Map.Entry<String, Object> entry: cookieConfig.entrySet()) {
                String domain = entry.getKey();
                String topDomain = getTopDomain(domain);
                // The value is re-parsed from its string form, so both a JSON array and a JSON
                // string of an array are accepted.
                JSONArray cookies = JSONUtils.parseArray(entry.getValue().toString());

                StringBuilder sb = new StringBuilder();
                AlipayCookieManager.getInstance().setAcceptCookie(true);
                for (int i = 0; i<cookies.size(); i++) {
                    sb.setLength(0);
                    sb.append(cookies.getString(i)).append("= ;path=/;domain=").append(topDomain).append(";");
                    AlipayCookieManager.getInstance().setCookie(domain, sb.toString());
                }

                AlipayCookieManager.getInstance().flush();
            }
        } catch (Throwable e) {
            // Any failure stops the remaining entries. It is logged and not rethrown.
            RVLogger.e("NebulaCookieCleaner", "cleanSpecificCookie error, ", e);
        }

    }

    /**
     * 获取顶级domain
     */
    public static String getTopDomain(String domain) {
        try {
            // 先拿到域名不包含协议http://
            String host = H5UrlHelper.getHost(domain);
            String[] names = host.split("\\.");
            int length = names.length;
            // Only the last two labels are kept, so a.b.example.com gives .example.com. A
            // single-label or unparsable host throws, and the catch returns the input unchanged.
            return "." + names[length - 2] + "." + names[length - 1];
        } catch (Throwable e) {
            H5Log.e("NebulaCookieCleaner", "getTopDomain ex:" + e.toString());
            return domain;
        }
    }
}
