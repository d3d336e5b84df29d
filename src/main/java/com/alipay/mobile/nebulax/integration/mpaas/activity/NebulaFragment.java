/*
 * Hosts a framework page in a fragment, links the page to this fragment's root view and title bar,
 * and connects keyboard and font-size handling to the page's render. setPage is the entry point.
 * On every call it hands over the root view and divider. Only on the first call does it post, to
 * the main thread, the setup that adds the keyboard listener and applies the scene font size. The
 * keyboard listener forwards each show or hide as a "keyboardHeight" event and notifies
 * KeyBoardVisiblePoint extensions when the keyboard appears. onDestroy detaches the listener, and
 * the embed view manager is built lazily.
 */
package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.view.KeyBoardVisiblePoint;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.util.KeyboardVisibilityListener;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.NebulaWebContent;
import com.alipay.mobile.nebulax.integration.mpaas.embedview.NebulaEmbedViewManager;
import com.alipay.mobile.nebulax.integration.mpaas.track.TrackUtils;

public final class NebulaFragment extends RVFragment {
    private KeyboardVisibilityListener keyboardListener;
    private IEmbedViewManager embedViewManager;
    /**
     * Set before the main-thread task is posted, so repeated setPage calls never add a second
     * keyboard listener or apply the font size again.
     */
    private boolean monitorInitialized = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            rootView.setTag("fragmentRootView");
        }
        return rootView;
    }

    @Override public final void onStop() {

        // The config value must be "yes" (any case). The default "no" keeps reporting off when the
        // key is absent. The report runs before super.onStop while the page is still reachable.
        if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_enableReportExternalLinkFragment", "no"))) {
            // 离开时上报一次三方链接跳转
            TrackUtils.tryReportExternalLink(getPage());
        }

        super.onStop();
    }

    /**
     * Synchronized so concurrent first callers share one manager. It is bound to whatever
     * getPage() returns on the first call, and a later setPage does not rebuild it.
     */
    @Override public final synchronized IEmbedViewManager getEmbedViewManager() {
        if (embedViewManager == null) {
            embedViewManager = new NebulaEmbedViewManager(getPage());
        }
        return embedViewManager;
    }

    @Override
    public final void setPage(Page page) {
        // The root view goes only to H5 pages, and only once the fragment's view exists.
        if (page instanceof H5Page && getRootView() != null) {
            ((H5Page) page).setRootView(getRootView());
        }

        // page must be non-null because its start params are read here. Pages started with
        // transparent=true skip the divider, and absent means false.
        if (!BundleUtils.getBoolean(page.getStartParams(), "transparent", false)) {
            PageContainer pageContainer = getPageContainer();
            TitleBar titleBar = getTitleBar();
            // titleBar is only dereferenced when the container is a NebulaWebContent.
            if (pageContainer instanceof NebulaWebContent) {
                titleBar.setDivider(((NebulaWebContent) pageContainer).getDivider());
            }
        }

        super.setPage(page);
        if (monitorInitialized) {
            return;
        }


        monitorInitialized = true;
        // The task runs later, so it re-checks that the fragment still has an activity and is not
        // detached. Any throwable from either step is logged rather than crashing the main thread.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override public final void run() {
                if (getActivity() != null && !isDetached()) {
                    try {
                        addKeyboardMonitor();
                        initTextSize();
                    } catch (Throwable e) {
                        RVLogger.e("AriverInt:NebulaFragment", "addKeyBoardMonitor&initTextSize exception!", e);
                    }
                }
            }
        });
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops keyboard events from reaching a destroyed fragment and its
        // page.
        if (this.keyboardListener != null)
            this.keyboardListener.setListener(null);
    }

    private void addKeyboardMonitor() {
        KeyboardVisibilityListener.KeyboardListener listener = new KeyboardVisibilityListener.KeyboardListener() {
            @Override public final void onKeyboardVisible(boolean visible, int height) {
                RVLogger.d("AriverInt:NebulaFragment", "onKeyboardVisible " + visible);
                Page page = getPage();
                // The height event is sent on both show and hide. The extension point only fires
                // on show, and only with a live page.
                sendKeyboardHeight(visible, height);
                if (visible && page != null) {
                    // publicId falls back to an empty string when the start params lack it.
                    String publicId = BundleUtils.getString(page.getStartParams(), "publicId", "");
                    String pageUrl = page.getPageURI();
                    KeyBoardVisiblePoint virtualKeyboardExtension = ExtensionPoint.as(KeyBoardVisiblePoint.class).node(getPage())
                            .create();
                    virtualKeyboardExtension.onKeyboardVisible(publicId, pageUrl);
                }
            }
        };
        // The listener is bound to the current activity, which the posted task has just checked is
        // non-null.
        this.keyboardListener = new KeyboardVisibilityListener(getActivity());
        this.keyboardListener.setListener(listener);
    }

    private void sendKeyboardHeight(boolean visible, int height) {
        try {
            JSONObject data = new JSONObject();
            JSONObject pa = new JSONObject();
            // A hide always reports 0 whatever height arrives: for example, visible=false with
            // height=600 sends {"data":{"height":0}}.
            pa.put("height", visible ? height : 0);
            data.put("data", pa);
            // A null page or render here throws into the catch below, so the failure is logged and
            // no event is sent.
            EngineUtils.sendToRender(getPage().getRender(), "keyboardHeight", data, null);
        } catch (Exception e) {
            RVLogger.e("AriverInt:NebulaFragment", "failed send KeyboardHeight event ", e);
        }
    }

    /**
     * Reads "h5_font_size" from the scene params. For example, "16" gives setTextSize(16), while
     * "0" or "-2" are ignored, "abc" is logged as a parse failure, and missing or empty values
     * return early.
     */
    private void initTextSize() {
        if (getPage() == null || getPage().getSceneParams() == null)
            return;
        String h5FontSize = getPage().getSceneParams().getString("h5_font_size");
        if (TextUtils.isEmpty(h5FontSize))
            return;
        try {
            int fontSize = Integer.parseInt(h5FontSize);
            if (fontSize > 0 && getPage().getRender() != null) {
                getPage().getRender().setTextSize(fontSize);
            }
        } catch (Exception e) {
            RVLogger.e("AriverInt:NebulaFragment", "failed to parse scenario font size.", e);
        }
    }
}
