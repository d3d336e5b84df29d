/*
 * Handles certificate errors for web pages by showing a blocking dialog that lets the user
 * continue or cancel. It remembers, in a static in-memory map, each URL the user chose to continue
 * with, and it checks a remote config list to decide whether a URL should get an SSL hint. URLs
 * are normalized with UrlUtils.purifyUrl both when recorded and when looked up, so the keys match,
 * and the record lasts only as long as the process.
 */
package com.alipay.mobile.nebulax.engine.webview.ssl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;

import java.util.HashMap;
import java.util.Map;

public class SslErrorUtil {

    // URLs for which the user chose to continue despite a certificate error
    private static Map<String, Boolean> sslErrorCache = new HashMap<>();

    private static SharedPreferences prefs;
    private static final String SHARED_PREFERENCES_NAME = "ISERRS";

    private static JSONArray hintUrls;

    public interface SslErrorCallback {
        void onCancel();
    }

    /**
     * Returns true only for a URL the user earlier accepted through showSslErrorDialog; empty
     * input or an empty cache gives false.
     */
    public static boolean isSslErrorRecorded(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        if(sslErrorCache == null || sslErrorCache.isEmpty()) {
            return false;
        }
        String u = UrlUtils.purifyUrl(url);
        if(TextUtils.isEmpty(u)) {
            return false;
        } else {
            return sslErrorCache.containsKey(u);
        }
    }

    public static boolean shouldShowSslHint(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        if(hintUrls == null) {
            // Loaded from config on first use, with an empty array as the default, and kept in the
            // static field afterwards.
            hintUrls = JSONUtils.getJSONArray(RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_showSSLErrorHint"), "url", new JSONArray());
        }
        if(hintUrls == null || hintUrls.isEmpty()) {
            return false;
        }
        String u = UrlUtils.purifyUrl(url);
        // Each non-empty config entry is a regex matched against the purified URL, and the first
        // match returns true.
        for(int i = 0; i < hintUrls.size(); i++) {
            String ru = hintUrls.getString(i);
            if(!TextUtils.isEmpty(ru) && PatternUtils.matchRegex(ru, u)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Continue lets the load proceed and then records the URL, while Cancel cancels the handler
     * and then notifies the optional callback. The dialog cannot be dismissed by back presses or
     * outside taps, so one of the two buttons must be chosen.
     */
    public static void showSslErrorDialog(String url, final APSslErrorHandler handler, Context context, final SslErrorCallback callback) {
        final AUNoticeDialog dialog = new AUNoticeDialog(context, "页面证书异常", "该页面证书异常，选择继续将继续访问", "继续", "取消", false);
        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                handler.cancel();
                dialog.dismiss();
                if(callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                handler.proceed();
                dialog.dismiss();
                saveSslError(url);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void saveSslError(String url) {
        String u = UrlUtils.purifyUrl(url);
        if(TextUtils.isEmpty(u)) {
            return;
        }
        sslErrorCache.put(u, true);
    }
}
