/*
 * Builds the browser user-agent string for NebulaX pages. getUA starts either from a UA built from
 * locale and Build fields or from the WebView default cut down to its Mozilla prefix. It then
 * appends channel, SDK, host-app, UC and Chrome tokens in a fixed order. Host-app details come
 * either from an H5UaProvider, which rewrites the whole string, or from appendAlipayUserAgentInfo
 * followed by an optional H5AliPayUaProvider. Later steps check what earlier ones added, so
 * reordering them changes the result.
 */
package com.alipay.mobile.nebulax.engine.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.webkit.WebSettings;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.compat.DisplayMetricsCompat;
import com.alipay.mobile.nebula.provider.H5AliPayUaProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ChannelProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.util.AccessibilityUtil;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UAUtil {

    public static final String TAG = NXUtils.LOG_TAG+":UAUtil";

    /**
     * Shorthand for the default-UA path with needSystem false.
     */
    public static String getUA(Context context, Bundle bundle) {
        return getUA(context, bundle, false);
    }

    public static String getUA(Context context, Bundle bundle, boolean needSystem) {
        String ua = "";
        try {
            // needSystem selects the UA assembled from system properties instead of the WebView
            // default.
            if (needSystem) {
                ua = buildSystemUserAgent(context);
            } else {
                ua = getDefaultUserAgent(context);
            }
            H5ChannelProvider channelProvider = (H5ChannelProvider) Nebula.getProviderManager().getProvider(H5ChannelProvider.class.getName());
            String channelId = "default";
            if (channelProvider != null) {
                channelId = channelProvider.getChannelId();
            }
            // Channel "5136" alone gets "534.30" replaced with "537.36" and its channel id
            // appended; with no channel provider the id stays "default".
            if ("5136".equals(channelId)) {
                ua = ua.replace("534.30","537.36")+" AlipayChannelId/" + channelId;
            }
            ua += " NebulaSDK/1.8.100112 Nebula";
            H5UaProvider uaTransferProvider = (H5UaProvider) Nebula.getProviderManager().getProvider(H5UaProvider.class.getName());

            H5AliPayUaProvider uaProvider = (H5AliPayUaProvider) Nebula.getProviderManager().getProvider(H5AliPayUaProvider.class.getName());
            // When an H5UaProvider exists, it alone transforms the UA, and both
            // appendAlipayUserAgentInfo and H5AliPayUaProvider are skipped.
            if (uaTransferProvider != null) {
                ua = uaTransferProvider.getUa(ua);
            } else {
                ua = appendAlipayUserAgentInfo(ua, bundle);
                if (uaProvider != null) {
                    ua = uaProvider.getUa(ua);
                }
            }
            ua += " NebulaX/1.0.0";

            NXUcService ucService = RVProxy.get(NXUcService.class);
            // UC tags are added only if no earlier step already put UCBS in the UA and ucService is
            // available.
            if (ucService != null && !ua.contains("UCBS")) {
                String ucVersion = ucService.getUcVersion();
                if (!TextUtils.isEmpty(ucVersion)) {
                    ua += " UCBS/" + ucVersion;
                    // UWS is added only when the version splits into exactly two parts on "_"; for
                    // example "3.0_1" yields " UCBS/3.0_1 UWS/3.0", while "3.0" yields only the
                    // UCBS tag.
                    String[] versionArr = ucVersion.split("_");
                    if (versionArr != null && versionArr.length == 2) {
                        ua += " UWS/" + versionArr[0];
                    }
                }
            }
            // A Chrome token is appended only when no earlier step already produced one.
            if (!ua.contains("Chrome")) {
                ua += " Chrome/69.0.3497.100";
            }
            H5Log.d(TAG,"set final ua " + ua);
        } catch (Exception e) {
            H5Log.e(TAG,"setUserAgent exception", e);
            ua = "";
        }
        return ua;
    }

    private static String buildSystemUserAgent(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // Language and country joined by a hyphen, such as "en-US"; on N and later the first
        // locale of the list is used.
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        String os = System.getProperty("os.name");
        String androidVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String display = Build.DISPLAY;
        // Produces "Mozilla/5.0 (<os.name>; U; Android <release>; <lang>; <model>
        // Build/<display>)" with no engine tokens after it.
        String ua = String.format("Mozilla/5.0 (%s; U; Android %s; %s; %s Build/%s)",
                os, androidVersion, lang, model, display);

        return ua;
    }

    private static String getDefaultUserAgent(Context mContext) {
        NXUcService ucService = RVProxy.get(NXUcService.class);
        String defaultUA = null;
        // The UC service's default UA is preferred; WebSettings is the fallback when that service
        // is absent or returns empty.
        if (ucService != null && mContext != null) {
            defaultUA = ucService.getDefaultUserAgent(mContext.getApplicationContext());
        }
        if (TextUtils.isEmpty(defaultUA)) {
            defaultUA = WebSettings.getDefaultUserAgent(mContext);
        }
        if(TextUtils.isEmpty(defaultUA)){
            return "";
        }
        // Keeps only "Mozilla/<token> " plus the first bracketed group; the opening character
        // class also accepts '?', '<' or '='. For example "Mozilla/5.0 (Linux; Android 10)
        // AppleWebKit/537.36" becomes "Mozilla/5.0 (Linux; Android 10)", and with no match the
        // full default UA is kept.
        Pattern p = Pattern.compile("Mozilla/[\\S]+ [?<=(][^)]+[)]");
        Matcher m = p.matcher(defaultUA);
        String str = null;
        if (m.find()) {
            str = m.group(0).trim();
        }
        if (!TextUtils.isEmpty(str)) {
            defaultUA = str;
        }

        return defaultUA;
    }


    private static String appendAlipayUserAgentInfo(String originUserAgentInfo, Bundle bundle) {
        String newUserAgent = originUserAgentInfo;
        String hardwareInfo = "";
        String productVersion = "";
        String language = "";
        boolean isConcaveScreen = false;
        Context context = H5Environment.getContext();
        try {
            // A failure while reading screen size or density is logged and leaves hardwareInfo
            // empty, so the AlipayDefined block is omitted.
            Pair<Integer, Integer> result = DisplayMetricsCompat.getScreenWidthAndHeight(context);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            if (dm != null) {
                float density = dm.density;
                int width = result.first;
                int height = result.second;
                if(AccessibilityUtil.getEnabledAccessibilities()!=null){
                    // Gives " AlipayDefined(nt:<network>,ws:1080|1920|3.0)", with the
                    // accessibility string, when present, appended right after the density with no
                    // separator.
                    hardwareInfo = " AlipayDefined(nt:" + H5NetworkUtil.getInstance().getNetworkString() + ",ws:"+width+"|"+height+"|"+density+ AccessibilityUtil.getEnabledAccessibilities() +")";
                }else {
                    hardwareInfo = " AlipayDefined(nt:" + H5NetworkUtil.getInstance().getNetworkString() + ",ws:"+width+"|"+height+"|"+density+")";
                }
            }
        } catch (Exception e) {
            H5Log.e(TAG, "exception detail", e);
        }

        // Without an H5EnvProvider, version and language stay empty and the screen is reported as
        // not concave.
        H5EnvProvider envProvider = (H5EnvProvider) Nebula.getProviderManager().getProvider(H5EnvProvider.class.getName());
        if (envProvider != null) {
            productVersion = envProvider.getProductVersion();
            language = envProvider.getLanguage();
            isConcaveScreen = envProvider.isConcaveScreen();
        }

        // Language follows the version directly; version "10.1" and language "en" give "
        // AliApp(AP/10.1) AlipayClient/10.1en".
        newUserAgent = newUserAgent + hardwareInfo + " AliApp(AP/" + productVersion + ") "
                + "AlipayClient/" + productVersion + language;

        if (shouldUseStatusBar(bundle)) { newUserAgent += " useStatusBar/true"; }

        if (isConcaveScreen) newUserAgent += " isConcaveScreen/true";
        else newUserAgent += " isConcaveScreen/false";

        //ProductType
        if (Nebula.DEBUG) {
            // The ProductType tag is added only when Nebula.DEBUG is set, an app provider exists,
            // and the bundle's host value parses to a non-empty JSON object.
            H5AppProvider appProvider = (H5AppProvider) H5ProviderManagerImpl.getInstance().getProvider(H5AppProvider.class.getName());
            if (appProvider != null) {
                JSONObject hostObject = H5Utils.parseObject(H5Utils.getString(bundle, "host"));
                if (hostObject == null || hostObject.isEmpty()) {
                    H5Log.w(TAG, "can't parse host parameter as json");
                } else {
                    String url = null;
                    if (envProvider != null) {
                        url = envProvider.getRpcUrl();
                    }
                    // RPC URLs containing "test.gateway.example" map to test and those containing
                    // "pre.gateway.example" map to rc; anything else, including no URL, maps to
                    // dev.
                    String productType = !TextUtils.isEmpty(url) && url.contains("test.gateway.example") ? "test" :
                            (!TextUtils.isEmpty(url) && url.contains("pre.gateway.example")? "rc" : "dev");
                    newUserAgent += " ProductType/"+ productType;
                    H5Log.d(TAG, "debug ua" + newUserAgent);
                }
            } else {
                H5Log.e(TAG, "failed to get app info!");
            }
        }
        return newUserAgent;
    }
    private static boolean shouldUseStatusBar(Bundle bundle) {
        // The status bar tag needs both platform and config support and a bundle whose
        // "transparent" flag is not true; a missing key counts as false.
        boolean transparentTitle = H5Utils.getBoolean(bundle, "transparent", false);
        boolean isSupport = H5StatusBarUtils.isSupport() && H5StatusBarUtils.isConfigSupport();
        return isSupport && !transparentTitle;
    }
}
