/*
 * Listens to page lifecycle, title-bar UI and URL-loading extension points for one page and drives
 * that page's NebulaTitleBar. The page is held through a weak reference set in setNode. Every
 * handler re-reads the page and the title bar from the page context and does nothing if either is
 * gone. Embed type changes behavior: mini-embedded pages ignore page finish and received titles,
 * fully embedded pages set the title directly, and embedded pages refuse the close button but
 * refresh the back button on URL loads. Option and segment clicks are forwarded to the render as
 * "optionMenu" and "segControlClick" events.
 */
package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import android.content.res.Resources;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.point.biz.SceneParamChangePoint;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.app.api.point.view.TitleBarOptionClickPoint;
import com.alibaba.ariver.app.api.point.view.TitleBarSegCheckPoint;
import com.alibaba.ariver.app.api.point.view.TitleBarShowClosePoint;
import com.alibaba.ariver.app.api.point.view.TitleBarShowFavoritesPoint;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.engine.api.extensions.page.LoadErrorPagePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedTitlePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;

import java.lang.ref.WeakReference;

public class TitleBarExtension implements SceneParamChangePoint, PageStartedPoint,
        TitleBarOptionClickPoint, TitleBarSegCheckPoint, TitleBarShowClosePoint, TitleBarShowFavoritesPoint, NodeAware<Page>,
        LoadErrorPagePoint, PageFinishedPoint, ReceivedTitlePoint, ShouldLoadUrlPoint {
    private WeakReference<Page> pageRef;
    /**
     * Captured once in setNode from the page's app and never refreshed. It stays null when the
     * page or app is missing, and that null is what onStarted passes on.
     */
    private String appType;

    @Override
    public void onPageFinish(PageFinishedContext pageFinishedContext) {
        // Mini-embedded pages keep their title bar unchanged when loading finishes. With a cleared
        // reference this check is skipped, but getTitleBar then returns null anyway.
        if (pageRef != null && pageRef.get() != null) {
            if (EmbedType.MINI == pageRef.get().getEmbedType()) {
                RVLogger.d("NebulaX.AriverInt:TitleBarExtension", "mini embed webView onPageFinish don't change title");
                return;
            }
        }

        NebulaTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.onPageFinish(pageFinishedContext);
        }
    }

    @Override
    public void onStarted(String url) {
        NebulaTitleBar titleBar = getTitleBar();
        RVLogger.d("NebulaX.AriverInt:TitleBarExtension", "PageStartedPoint url: " + url + " titleBar: " + titleBar);
        if (titleBar != null) {
            titleBar.onStarted(appType);
        }
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        if (pageRef != null && pageRef.get() != null) {
            if (EmbedType.MINI == pageRef.get().getEmbedType()) {
                RVLogger.d("NebulaX.AriverInt:TitleBarExtension", "mini embed webView onReceivedTitle don't change title");
                return;
            }
        }

        // For a fully embedded page, the title goes straight to the title view, bypassing
        // titleBar.onReceivedTitle. The method returns even when there is no title view, so only
        // non-embedded pages reach the normal path below.
        if (pageRef != null && pageRef.get() != null && EmbedType.FULL == pageRef.get().getEmbedType()) {
            RVLogger.d("NebulaX.AriverInt:TitleBarExtension", "full embed webView onReceivedTitle  force update  title");
            NebulaTitleBar titleBar = getTitleBar();
            if (titleBar != null && titleBar.getTitleView() != null) {
                titleBar.getTitleView().setTitle(title);
            }

            return;
        }

        NebulaTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.onReceivedTitle(url, title);
        }
    }

    private NebulaTitleBar getTitleBar() {
        if (pageRef != null && pageRef.get() != null) {
            PageContext pageContext = pageRef.get().getPageContext();
            if (pageContext != null) {
                return (NebulaTitleBar) pageContext.getTitleBar();
            }
        }

        return null;
    }

    @Override
    public void setNode(WeakReference<Page> reference) {
        // The reference is stored even if it is already empty; appType is read only here.
        this.pageRef = reference;
        if (pageRef.get() != null && pageRef.get().getApp() != null) {
            appType = pageRef.get().getApp().getAppType();
        }
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onLoadErrorPage(String url, int errorCode) {
        // Every load error, whatever its url or code, shows the same page-error state.
        NebulaTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.showPageError();
        }
    }

    @Override
    public void onOptionClick(int index, boolean isFromMenu) {
        if (pageRef != null && pageRef.get() != null) {
            // The payload is {"data":{"index":i,"fromMenu":b}}; for example, index 2 clicked from
            // the menu sends {"data":{"index":2,"fromMenu":true}}, with no reply callback.
            JSONObject data = new JSONObject();
            JSONObject dataData = new JSONObject();
            dataData.put("index", index);
            dataData.put("fromMenu", isFromMenu);
            data.put("data", dataData);
            EngineUtils.sendToRender(pageRef.get().getRender(), "optionMenu", data, null);
            // The title bar is told about the click only for menu clicks, and only after the
            // render event was sent.
            if (isFromMenu) {
                NebulaTitleBar titleBar = getTitleBar();
                if (titleBar != null) {
                    titleBar.onOptionMenuClick();
                }
            }
        }
    }

    @Override
    public void showClose(boolean isClose) {
        if (pageRef != null && pageRef.get() != null) {
            if (pageRef.get().isUseForEmbed()) {
                RVLogger.d("NebulaX.AriverInt:TitleBarExtension", "embed webview not supprt showClose Button");
                return;
            }
        }
        NebulaTitleBar titleBar = getTitleBar();
        if (titleBar != null && titleBar.getTitleView() != null) {
            titleBar.getTitleView().showCloseButton(isClose);
        }
    }

    @Override
    public boolean onSceneParamChange(String key, Object value) {
        // Only the HIDE_CLOSE_BUTTON key is acted on, and the method returns false in every case.
        if (pageRef != null && pageRef.get() != null && H5Plugin.CommonEvents.HIDE_CLOSE_BUTTON.equals(key)) {
            Boolean needHide = false;
            // A Boolean is used as is. For a String, "yes" in any case means hide; otherwise the
            // start parameter decides, with a default of false. For example, "no" with a start
            // parameter of true still hides. Any other type keeps false.
            if (value instanceof Boolean) {
                needHide = (Boolean) value;
            } else if (value instanceof String) {
                boolean yesStr = "yes".equalsIgnoreCase((String) value);
                needHide = yesStr || BundleUtils.getBoolean(pageRef.get().getStartParams(),
                        H5Plugin.CommonEvents.HIDE_CLOSE_BUTTON, false);
            }
            // Dispatches through the extension point proxy for this page instead of calling this
            // instance's showClose directly.
            ExtensionPoint.as(TitleBarShowClosePoint.class).node(pageRef.get()).create().showClose(needHide);
        }
        return false;
    }

    @Override
    public void showFavorites(boolean isShow) {
        NebulaTitleBar titleBar = getTitleBar();
        if (titleBar != null && titleBar.getToolbarMenu() != null) {
            if (isShow) {
                // An existing favorites item is only logged; the insertion logic below still runs.
                if (titleBar.getToolbarMenu().hasMenu("favorites")) {
                    RVLogger.e("NebulaX.AriverInt:TitleBarExtension", "favorites menu has been already existed");
                }
                Resources resources = H5Environment.getResources();
                // An empty toolbar yields "", so nothing is added. Favorites is inserted at index
                // 0 after a leading "copy", at index 1 after a leading "shareFriend", and not at
                // all for any other first tag.
                String firstMenuTag = titleBar.getToolbarMenu().getMenuItemList().size() > 0 ? titleBar.getToolbarMenu().getMenuItemList().get(0).tag : "";
                if (firstMenuTag.equals("copy")) {
                    titleBar.getToolbarMenu().addMenu(0, new PopMenuItem(resources.getString(R.string.h5_menu_favorites),
                            "favorites", resources.getDrawable(R.drawable.h5_nav_favorites), false));
                }

                if (firstMenuTag.equals("shareFriend")) {
                    titleBar.getToolbarMenu().addMenu(1, new PopMenuItem(resources.getString(R.string.h5_menu_favorites),
                            "favorites", resources.getDrawable(R.drawable.h5_nav_favorites), false));
                }

            } else {
                if (titleBar.getToolbarMenu().hasMenu("favorites"))
                    titleBar.getToolbarMenu().removeMenu("favorites");
            }
        }
    }

    @Override
    public LoadResult shouldLoad(JSONObject jsonObject, String s, LoadType loadType) {
        // Only PageNode instances are checked, and only embedded ones get their back button
        // refreshed. The method returns null in every case, offering no load result.
        if (pageRef != null && pageRef.get() != null && pageRef.get() instanceof PageNode) {
            PageNode pageNode = (PageNode) pageRef.get();
            if (pageNode.isUseForEmbed()) {
                RVLogger.d("NebulaX.AriverInt:TitleBarExtension", "embed webview  invoke sholdLoad ,update back button");
                NebulaTitleBar titleBar = getTitleBar();
                if (titleBar != null) {
                    titleBar.updateEmbedWebViewBackBt(pageNode);
                }
            }
        }

        return null;
    }

    @Override
    public void onSegItemChecked(int index) {
        if (pageRef != null && pageRef.get() != null) {
            H5Log.d("NebulaX.AriverInt:TitleBarExtension", "segmentGroup checked index is :\t" + index);
            JSONObject data = new JSONObject();
            JSONObject dataData = new JSONObject();
            dataData.put("index", index);
            data.put("data", dataData);
            // Sends {"data":{"index":i}}, and the render's reply is handled by
            // SegControlCheckCallback.
            EngineUtils.sendToRender(pageRef.get().getRender(), "segControlClick", data, new SegControlCheckCallback());
        }
    }

    /**
     * As an inner class, it looks up the title bar through the enclosing extension when the render
     * replies, not when the click happened.
     */
    class SegControlCheckCallback implements SendToRenderCallback {
        @Override
        public void onCallBack(JSONObject result) {
            // prevent defaults to false when the result lacks the key. getTitleView is not
            // null-checked here, unlike in showClose.
            boolean prevent = H5Utils.getBoolean(result, "prevent", false);
            RVLogger.d("NebulaX.AriverInt:TitleBarExtension", "segControlClick event prevent：" + prevent);
            NebulaTitleBar titleBar = getTitleBar();
            if (titleBar != null) {
                titleBar.getTitleView().performLastSegItemChecked(prevent);
            }
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

}
