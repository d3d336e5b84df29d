/*
 * Runs the actions behind the toolbar menu button event, picking one by the "tag" field of the
 * event parameters. The actions are font bar, reload, open in browser, copy link and favorites.
 * Open-in-browser and copy-link share a rewrite step: when the page's share URL starts with the
 * "onlineHost" page parameter, it is replaced by a link built from the encoded share-loading
 * scheme. If that rewrite throws, the original URL is kept. Favorites hands off to a FavoritePoint
 * created for the current page and reports the outcome back to the page as an event.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions.event;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.FontBar;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.integration.base.extensions.BaseEventExtension;
import com.alipay.mobile.nebulax.integration.base.points.FavoritePoint;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.util.List;
import java.util.Set;

/**
 * 菜单事件执行者。
 * 处理收藏等动作。
 */
public class MenuEventExtension extends BaseEventExtension {

    private static String logTag = "NebulaX.AriverInt:MenuEventExtension";

    public static final String H5_TOOLBAR_MENU_BT = "h5ToolbarMenuBt";

    @Override
    public void onPrepare(Set<String> SUPPORTED_EVENTS) {
        // Registers the single event name this extension answers to.
        SUPPORTED_EVENTS.add(H5_TOOLBAR_MENU_BT);
    }

    @Override
    public boolean executeSendEvent(String event, JSONObject params) {
        JSONObject data = params;
        String tag = H5Utils.getString(data, "tag");
        if ("h5MenuActionOfFont".equals(tag)) {
            showFontBar();
            return true;
        } else if ("refresh".equals(tag)) {
            reloadPage();
            return false;
        } else if ("openInBrowser".equals(tag)) {
            openInBrowser();
            return false;
        } else if ("copy".equals(tag)) {
            copyLink();
            return false;
        } else if ("favorites".equals(tag)) {
            handleFavorites(params);
            return true;
        }
        return false;
    }

    private void handleFavorites(JSONObject params) {
        H5Page h5Page = getH5Page();
        if (h5Page == null) {
            return;
        }
        Page page = getPage();
        if (page == null) {
            return;
        }
        // A FavoritePoint bound to the current page collects the items; adding them happens later,
        // in the callback.
        final FavoritePoint favoritePoint = ExtensionPoint.as(FavoritePoint.class).node(page).create();
        favoritePoint.onFavorite(params, new FavoritePoint.OnFavoriteCallback() {
            @Override
            public void onFavoriteCallback(List favorites, JSONObject event) {
                // Success requires a non-null result whose success flag is Boolean true. A null
                // result or a null flag goes to the failure branch, which shows the failed toast
                // and sets "error".
                FavoritePoint.AddResult addResult = favoritePoint.addToFavorite(favorites);
                if (addResult != null && addResult.success != null && addResult.success) {
                    String msg = Utils.getResources().getString(R.string.add_favorites_success);
                    H5Environment.showToast(H5Utils.getContext(), msg, Toast.LENGTH_SHORT);
                    event.put("addFavoriteResult", "success");
                    // Both branches send the same result event, differing only in the
                    // addFavoriteResult value.
                    h5Page.sendEvent(H5Plugin.CommonEvents.H5_FAVORITES_RESULT, event);
                } else {
                    String msg = Utils.getResources().getString(R.string.add_favorites_failed);
                    H5Environment.showToast(H5Utils.getContext(), msg, Toast.LENGTH_SHORT);
                    event.put("addFavoriteResult", "error");
                    h5Page.sendEvent(H5Plugin.CommonEvents.H5_FAVORITES_RESULT, event);
                }
            }
        });
    }

    private void openInBrowser() {
        H5Page h5Page = getH5Page();
        if (h5Page == null) {
            return;
        }
        // Parsing first lets the method exit early when the share URL cannot be turned into a Uri.
        Uri url = H5UrlHelper.parseUrl(h5Page.getShareUrl());
        if (url == null) {
            return;
        }

        String shareUrl = h5Page.getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) return;
        if(h5Page.getParams() != null){
            // The empty default matters: every string starts with "", so without the isEmpty check
            // a missing onlineHost would rewrite every URL.
            String onLineHost = H5Utils.getString(h5Page.getParams(), "onlineHost", "");
            if(!TextUtils.isEmpty(onLineHost) && shareUrl.startsWith(onLineHost) ) {
                try {
                    String scheme = H5Utils.getShareLoadingScheme(shareUrl, H5Utils.getString(h5Page.getParams(), "appId"), h5Page);
                    String appId = H5UrlHelper.encode(scheme);
                    shareUrl = "https://render.alipay.com/p/s/i/?scheme=" + appId;
                    // Both the string and the Uri are replaced, so the logs and the launched
                    // intent stay consistent.
                    url = Uri.parse(shareUrl);
                } catch (Throwable e) {
                    H5Log.e(logTag, e);
                }
            }
        }

        String ucPackage = Nebula.getUCMPackageName(Nebula.getPackageInfos(h5Page.getContext().getContext()));

        // For these two link-wrapper pages, the target actually opened is the one in their "url"
        // query parameter. shareUrl keeps the wrapper address and is what gets logged.
        if (shareUrl.startsWith("https://render.alipay.com/p/w/websecurity/securityLink.html")
            || shareUrl.startsWith("https://render.alipay.com/p/w/websecurity/redirectLink.html")) {
            String realUrl = Uri.parse(shareUrl).getQueryParameter("url");
            url = Uri.parse(realUrl);
            H5Log.d(logTag, "competitive link special text is " + url.getHost());
        }

        // When getUCMPackageName finds a package, the URL is handed to that package and a tech log
        // is recorded. Otherwise a generic chooser for ACTION_VIEW is used.
        if (!TextUtils.isEmpty(ucPackage) && h5Page != null && h5Page.getContext() != null) {
            Nebula.startUCMIntentLoadUrl(h5Page.getContext().getContext(), url, ucPackage, null);
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_OPEN_URL_UC")
                .param3()
                .add("url", shareUrl)
                .param4()
                .addUniteParam(h5Page.getPageData()));
            H5Log.d(logTag, "log open url in uc");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            Intent targetedIntent = Intent.createChooser(intent, H5Environment.getResources().getString(com.alipay.mobile.nebula.R.string.h5_menu_open_in_browser));
            targetedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser is started only if some activity can handle the view intent; otherwise
            // nothing opens.
            if (intent.resolveActivity(H5Environment.getContext().getPackageManager()) != null) {
                H5Environment.startActivity(null, targetedIntent);
            }
        }
        // Sent after either launch path, including when no activity resolved.
        h5Page.sendEvent(H5Plugin.CommonEvents.H5_OPEN_IN_BROWSER, null);
    }

    private void copyLink() {
        RVLogger.d(logTag, " menu copy ");
        H5Page h5Page = getH5Page();
        if (h5Page == null) {
            return;
        }
        JSONObject param = new JSONObject();
        // Same onlineHost rewrite as openInBrowser; if it fails, the original share URL is copied.
        String link = h5Page.getShareUrl();
        if(h5Page.getParams() != null){
            String onLineHost = H5Utils.getString(h5Page.getParams(), "onlineHost", "");
            if(!TextUtils.isEmpty(onLineHost) && link.startsWith(onLineHost)) {
                try {
                    String scheme = H5Utils.getShareLoadingScheme(link, H5Utils.getString(h5Page.getParams(), "appId"), h5Page);
                    String appId = H5UrlHelper.encode(scheme);
                    link = "https://render.alipay.com/p/s/i/?scheme=" + appId;
                } catch (Throwable e) {
                    H5Log.e(logTag, e);
                }
            }
        }

        param.put("text", link);
        // The copy is done by sending the page a setClipboard event with the link under "text",
        // not by touching the clipboard directly.
        h5Page.sendEvent("setClipboard", param);
        String toastText = H5Environment.getResources().getString(com.alipay.mobile.nebula.R.string.h5_copied);
        H5Environment.showToast(h5Page.getContext().getContext(),toastText, Toast.LENGTH_SHORT);
    }

    private void reloadPage() {
        RVLogger.d(logTag, " menu refresh ");
        // The render reloads first; the page is then told about it through h5PageReload, but only
        // if an H5Page exists.
        getPage().getRender().reload();
        H5Page h5Page = getH5Page();
        if (h5Page != null) {
            h5Page.sendEvent("h5PageReload", null);
        }
    }

    private void showFontBar() {
        RVLogger.d(logTag, " menu font ");
        Page page = getPage();
        // Each missing piece (page, app, then font bar) ends the action with a debug log and no
        // user-visible effect.
        if (page == null || page.getApp() == null) {
            RVLogger.d(logTag, "page   or  app is null ,exit! ");
            return;
        }
        FontBar fontBar = page.getApp().getAppContext().getFontBar();
        if (fontBar == null) {
            RVLogger.d(logTag, "fontBar is null ,exit! ");
            return;
        }
        fontBar.show();
    }


    //================ lifecyle =====================

    @Override
    public void onInitialized() {

    }

    /**
     * Holds no resources, so both lifecycle hooks are empty.
     */
    @Override
    public void onFinalized() {

    }
}
