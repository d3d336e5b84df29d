/*
 * Implements the framework's error-view hook for web pages by showing either a native net-error
 * widget or an HTML error page loaded into the page's web view. The native widget is used only for
 * one web-mix app id. Every other case fills a raw HTML template by swapping fixed four-character
 * placeholder tokens for a watermark, an illustration (a Lottie object tag or an inline base64
 * PNG), localized button and hint strings, the escaped error messages, the error code and a
 * configurable feedback URL. After loading the page it sends a reportData event and stores the
 * failure details in the page's event-track store. enableShowErrorPage gates the feature on a
 * config switch.
 */
package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTrackerUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulabiz.utils.H5ErrorPageHelper;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public final class H5ErrorPageViewImpl implements ErrorView {

    @Override
    public final boolean enableShowErrorPage() {
        // The switch is on only when "h5_enableNewErrorPage" equals "YES" ignoring case; a missing
        // value gives false, since equalsIgnoreCase(null) returns false.
        return "YES".equalsIgnoreCase(Utils.getConfig("h5_enableNewErrorPage"));
    }

    @Override
    public final void showErrorView(Page page, String url, int errorCode, String errorMessage, String subErrorMessage) {
        // Only web-mix apps are checked for the native branch; a null app goes straight to the
        // HTML template path.
        if (page.getApp() != null && AppType.parse(page.getApp().getAppType()) == AppType.WEB_MIX) {
            // For this one app id the template is never used: a native AUNetErrorView carrying
            // both messages is handed to the render, and the method returns even when building it
            // threw.
            if ("20000067".equalsIgnoreCase(page.getApp().getAppId())) {
                try {
                    Context context = page.getApp().getAppContext().getContext();
                    AUNetErrorView errorPageView = new AUNetErrorView(context);
                    errorPageView.setVisibility(View.VISIBLE);
                    errorPageView.resetNetErrorType(16);
                    errorPageView.setIsSimpleType(false);
                    errorPageView.setTips(errorMessage);
                    errorPageView.setSubTips(subErrorMessage);
                    page.getRender().showErrorView(errorPageView);
                } catch (Exception e) {
                    RVLogger.e("NebulaX.AriverInt:H5ErrorPageViewImpl", e);
                }
                return;
            }
        }
        // The raw template resource holds the placeholder tokens that the steps below replace.
        final String page500 = H5ResourceManager.getRaw(R.raw.h5_lottie_errorpage);
        // An empty template asks the page to close through the h5PageClose event.
        if (TextUtils.isEmpty(page500) && page != null) {
            ((INebulaPage) page).sendEvent("h5PageClose", null);
        }
        try {
            // replaceAll reads '$' and '\' in the replacement as special, so quoteReplacement
            // keeps the watermark literal; an empty watermark simply removes the token.
            String finalPage500 = page500.replaceAll("````", Matcher.quoteReplacement(buildWatermark(page)));

            // The illustration is chosen by two tests: no-network versus any other error, then
            // Lottie versus a static picture. For example, a no-network code on a third-party web
            // view gets the h5_no_network drawable inlined as base64.
            if (H5ErrorPageHelper.isNoNetworkError(errorCode)) {
                if (shouldUseLottie(page.getRender())) {
                    finalPage500 = finalPage500.replace("^^^^", buildLottieHtml("nonetwork"));
                } else {
                    finalPage500 = finalPage500.replace("^^^^", buildPicHtml(R.drawable.h5_no_network));
                }
            } else {
                if (shouldUseLottie(page.getRender())) {
                    finalPage500 = finalPage500.replace("^^^^", buildLottieHtml("networkerror"));
                } else {
                    finalPage500 = finalPage500.replace("^^^^", buildPicHtml(R.drawable.h5_network_error));
                }
            }
            // The sub-message is HTML-escaped so it renders as text; null becomes an empty string.
            finalPage500 = finalPage500.replace("**##", escapeHtml(subErrorMessage));
            String refresh = Utils.getResources().getString(R.string.h5_error_page_refresh);
            finalPage500 = finalPage500.replace("####", refresh);
            // The hint token gets one of three localized strings, tested in order: no network,
            // then server internal error, then everything else.
            if (H5ErrorPageHelper.isNoNetworkError(errorCode)) { // no network
                finalPage500 = finalPage500.replace("****", Utils.getResources().getString(R.string.h5_error_page_check_network));
            } else if (H5ErrorPageHelper.inServerInternalError(errorCode)) { // server error
                finalPage500 = finalPage500.replace("****", Utils.getResources().getString(R.string.h5_error_page_clear_cache));
            } else  { // other error
                finalPage500 = finalPage500.replace("****", Utils.getResources().getString(R.string.h5_error_page_repair));
            }
            String feedbackUrl = Utils.getConfig("h5_errorPageFeedback");
            // String.replace throws on a null replacement, so a missing feedback config becomes an
            // empty string.
            if (feedbackUrl == null) {
                feedbackUrl = "";
            }
            finalPage500 = finalPage500.replace("&&@@", feedbackUrl);
            String feedback = Utils.getResources().getString(R.string.h5_error_page_feedback);
            finalPage500 = finalPage500.replaceAll("@@@@", feedback);
            // The error message is escaped for HTML and then quoted for replaceAll, so '$' or '\'
            // in it stays literal.
            finalPage500 = finalPage500.replaceAll("&&&&", Matcher.quoteReplacement(escapeHtml(errorMessage)));
            // The code fills two tokens, "~~~~" and "$$$$"; its digits and any leading minus have
            // no special meaning in a replacement string.
            finalPage500 = finalPage500.replaceAll("~~~~", String.valueOf(errorCode));
            String loadingFailure = Utils.getResources().getString(R.string.h5_error_page_loading_failed);
            finalPage500 = finalPage500.replace("!!!!", loadingFailure);
            finalPage500 = finalPage500.replace("$$$$", String.valueOf(errorCode));

            // The render is cast without a check, so this path needs a BaseNebulaRender; a
            // ClassCastException lands in the catch below.
            NXH5WebViewAdapter webViewAdapter = ((BaseNebulaRender) page.getRender()).getWebViewAdapter();
            String mimeType = "text/html";
            String encoding = "utf-8";
            String baseUrl = url;
            // The generated HTML is loaded under the failed URL, which is passed both as base URL
            // and as the last argument.
            webViewAdapter.loadDataWithBaseURL(baseUrl, finalPage500, mimeType, encoding, url);
            // Reports the fixed spm id "H5_NONESPM_PAGE" for this error page.
            JSONObject params = new JSONObject();
            JSONObject spm = new JSONObject();
            spm.put("spmId", "H5_NONESPM_PAGE");
            params.put("spm", spm);
            ((INebulaPage) page).sendEvent("reportData", params);

            // The URL, an elapsed-realtime timestamp, the code and both messages are joined into
            // one attribute stored under "pageFailed" in the page's EventTrackStore.
            Map<String, Object> properties = new HashMap<>();
            properties.put("url", url);
            properties.put("ts", SystemClock.elapsedRealtime());
            properties.put("code", errorCode);
            properties.put("errorMsg", errorMessage);
            properties.put("subErrorMsg", subErrorMessage);
            page.getData(EventTrackStore.class, true).fullLinkAttrMap
                    .put("pageFailed", EventTrackerUtils.getExtraAttrByJoinList(properties));
        } catch (Throwable throwable) {
            // Any Throwable from building or loading the page is only logged.
            RVLogger.e("NebulaX.AriverInt:H5ErrorPageViewImpl", throwable);
        }
    }

    /**
     * Builds a block of diagnostic lines (url, page error message, web-view type, network type,
     * version), each escaped and separated by <br>. It returns an empty string unless all of these
     * hold: the render is a BaseNebulaRender, the app context is non-null, the page has page data,
     * and "h5_enableErrorPageWaterMark" is not "no".
     */
    private static String buildWatermark(Page page) {
        String watermark = "";
        if (page.getRender() instanceof BaseNebulaRender) {
            NXH5WebViewAdapter webViewAdapter = ((BaseNebulaRender) page.getRender()).getWebViewAdapter();
            Context context = page.getApp().getAppContext().getContext();
            if (context != null) {
                INebulaPage nebulaPage = (INebulaPage) page;
                if (nebulaPage.getPageData() != null && !"no".equalsIgnoreCase(Utils.getConfig("h5_enableErrorPageWaterMark"))) {
                    // String.valueOf turns a null field into the text "null" before escaping, so
                    // each line always shows a value.
                    watermark = "以下信息可能包括您的隐私数据，请勿传播：<br>" + "url: " + escapeHtml(String.valueOf(webViewAdapter.getUrl()))
                            + "<br>" + "error: " + escapeHtml(String.valueOf(nebulaPage.getPageData().getErrorMsg()))
                            + "<br>" + "webView: " + escapeHtml(String.valueOf(webViewAdapter.getType()))
                            + "<br>net: " + escapeHtml(String.valueOf(H5Utils.getNetworkType(page.getApp().getAppContext().getContext())))
                            + "<br>version: " + escapeHtml(String.valueOf(H5Utils.getVersion())) + "<br>";
                }
            }
        }
        return watermark;
    }

    /**
     * TextUtils.htmlEncode encodes <, >, &, and both quote marks, so message text appears
     * literally instead of as markup.
     */
    private static String escapeHtml(String text) {
        // A null input becomes an empty string.
        if (text == null) {
            return "";
        }
        return TextUtils.htmlEncode(text);
    }

    // whether to load lottie resource
    private static boolean shouldUseLottie(Render render) {
        // The render is cast without a check. Lottie is chosen only when all three checks pass:
        // the web view is not third-party, the device performance score is at least 2014, and
        // "h5_enableErrorPageUseLottie" is not "no".
        BaseNebulaRender baseNebulaRender = (BaseNebulaRender) render;
        if (baseNebulaRender.getWebViewAdapter().getType() == WebViewType.THIRD_PARTY) { // third party webview
            return false;
        }

        if (LoggerFactory.getLogContext().getDevicePerformanceScore() < 2014) { // lite performance device
            return false;
        }

        if ("no".equalsIgnoreCase(Utils.getConfig("h5_enableErrorPageUseLottie"))) {
            return false;
        }
        return true;
    }

    /**
     * Decodes the drawable, re-encodes it as PNG (the quality 100 has no effect on lossless PNG)
     * and embeds the bytes as a base64 data URI inside the result-pic div, so the whole image
     * travels inside the HTML string.
     */
    public static String buildPicHtml(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(Utils.getResources(), drawableId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "    <div class=\"am-page-result-pic\" id=\"errorImg\">\n" +
                "        <img src=\"data:image/png;base64," +
                Base64.encodeToString(out.toByteArray(), Base64.DEFAULT) +
                "\"/>\n" +
                "    </div>";
    }

    /**
     * Returns an object tag of type application/view whose name param carries errorType, for
     * example "nonetwork" or "networkerror"; drawing it is left to whatever handles that object
     * type in the web view.
     */
    private static String buildLottieHtml(String errorType) {
        return "      <object type=\"application/view\" class=\"am-page-result-lottie\" id=\"lotteview\">\n"
                + "          <param name=\"type\" value=\"lottie\" />\n"
                + "          <param name=\"id\" value=\"lotteview\" />\n"
                + "          <param name=\"name\" value=\"" + errorType + "\" />\n"
                + "      </object>";
    }
}
