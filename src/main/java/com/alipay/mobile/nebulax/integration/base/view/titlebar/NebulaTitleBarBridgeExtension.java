/*
 * Handles JavaScript bridge calls that change the title bar: the option menu, the toolbar menu,
 * the pop-up menu and the segmented title control. Each action runs on the UI thread. When the
 * calling page is embedded, an action returns success without touching anything; otherwise it
 * looks up the page's NebulaTitleBar through the page context and forwards the parameters. After a
 * setOptionMenu update, the action is replayed to legacy H5NavigationBar plugins as a mocked
 * H5Event built from the page captured in setNode. Those plugins are first offered the event for
 * interception and only then asked to handle it.
 */
package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ParamRequired;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.view.H5NavigationBar;
import com.alipay.mobile.nebulax.integration.mpaas.extensions.LegacyPluginInvoker;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NebulaTitleBarBridgeExtension extends LegacyPluginInvoker implements BridgeExtension, NodeAware<Page> {

    /**
     * Filled by setNode and read only by dispatchToLegacyPlugins, which does nothing while this is
     * null.
     */
    private H5Page page;

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    @ParamRequired
    public BridgeResponse setOptionMenu(@BindingParam(value = "title") String optionText,
           @BindingParam(value = "icon") String optionIcon,
           @BindingParam(value = "redDot") String redDotNum,
           @BindingParam(value = "reset") boolean reset,
           @BindingParam(value = "color") String color,
           @BindingParam(value = "override") boolean override,
           @BindingParam(value = "menus") JSONArray menus,
           @BindingParam(value = "preventDefault") boolean preventDefault,
           @BindingParam(value = "icontype") String iconType,
           @BindingParam(value = "contentDesc") String contentDesc,
           @BindingParam(value = "bizType") String bizType,
           @BindingParam(value = "spmIds") JSONArray spmIds,
           @BindingNode(Page.class) Page ariverPage) {
        // Embedded pages get SUCCESS without any title bar update, so the caller cannot tell the
        // call was skipped.
        if (ariverPage != null && ariverPage.isUseForEmbed()) {
            return BridgeResponse.SUCCESS;
        }
        NebulaTitleBar titleBar = getTitleBar(ariverPage);
        if (titleBar != null) {
            // A null spmIds is replaced by an empty array, so the title bar always receives a
            // non-null list.
            titleBar.setOptionMenu(optionText, optionIcon, redDotNum, reset, color, override, menus, preventDefault, iconType, contentDesc, bizType, spmIds == null ? new JSONArray() : spmIds);
            // Legacy plugins are told about the action only after the title bar has been updated,
            // and only when a title bar was found.
            dispatchToLegacyPlugins("setOptionMenu");
        }

        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse setToolbarMenu(@BindingParam(required = true, value = "menus") JSONArray menusArray,
           @BindingParam(value = "override") boolean override,
           @BindingParam(value = "reset") boolean reset,
           @BindingNode(Page.class) Page ariverPage) {
        if (ariverPage != null && ariverPage.isUseForEmbed()) {
            return BridgeResponse.SUCCESS;
        }
        NebulaTitleBar titleBar = getTitleBar(ariverPage);
        if (titleBar != null) {
            titleBar.setToolbarMenu(menusArray, override, reset);
        }

        // SUCCESS is also returned when the page has no title bar and nothing was changed.
        return BridgeResponse.SUCCESS;

    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse showPopMenu(@BindingParam(required = true, value = "menus") JSONArray menusArray,
          @BindingNode(Page.class) Page ariverPage) {
        if (ariverPage != null && ariverPage.isUseForEmbed()) {
            return BridgeResponse.SUCCESS;
        }
        NebulaTitleBar titleBar = getTitleBar(ariverPage);
        if (titleBar != null) {
            titleBar.getPopMenu().setShowPopMenu(true);
            titleBar.getPopMenu().setMenu(menusArray, true);
            // ariverPage is non-null here, because getTitleBar returns a title bar only for a
            // non-null page; the appId in the start params decides which menu displays the items.
            String appId = BundleUtils.getString(ariverPage.getStartParams(), "appId");
            // For a qualifying appId, the items just set on the pop menu are copied into the tiny
            // pop menu instead of being shown at the anchor. If there is no tiny menu, nothing is
            // shown at all.
            if (H5Utils.canTransferH5ToTiny(appId)) {
                if (titleBar.getTinyPopMenu() != null) {
                    titleBar.getTinyPopMenu().setMenuList(titleBar.getPopMenu().getMenuItemList(), true);
                }
            } else {
                titleBar.getPopMenu().showMenu(titleBar.getTitleView().getPopAnchor());
            }
        }

        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse setTitleSegControl(@BindingParam(value = "actionType", required = true) String actionType,
            @BindingNode(Page.class) Page ariverPage) {
        if (ariverPage != null && ariverPage.isUseForEmbed()) {
            return BridgeResponse.SUCCESS;
        }
        NebulaTitleBar titleBar = getTitleBar(ariverPage);
        if (titleBar != null) {
            // The comparison ignores case, so "Enable" or "DISABLE" also work. Any other value
            // gives INVALID_PARAM, but only when a title bar exists; without one, even an invalid
            // value returns SUCCESS.
            if ("enable".equalsIgnoreCase(actionType)) {
                titleBar.getTitleView().enableTitleSegControl(true);
            } else if ("disable".equalsIgnoreCase(actionType)) {
                titleBar.getTitleView().enableTitleSegControl(false);
            }
            else {
                return BridgeResponse.INVALID_PARAM;
            }
        }

        return BridgeResponse.SUCCESS;
    }

    /**
     * Returns null when the page or its context is missing. The cast assumes the context's title
     * bar is a NebulaTitleBar and throws ClassCastException otherwise.
     */
    private static NebulaTitleBar getTitleBar(Page ariverPage) {
        if (ariverPage != null && ariverPage.getPageContext() != null) {
            return (NebulaTitleBar) ariverPage.getPageContext().getTitleBar();
        }
        return null;
    }

    @Override
    public void setNode(WeakReference<Page> reference) {
        // An empty reference leaves page null, which turns legacy dispatch off. The cast throws if
        // the node is not an H5Page.
        this.page = (H5Page) reference.get();
    }

    private void dispatchToLegacyPlugins(String action) {
        if (page != null) {
            H5Event h5Event = mockEvent(this.page, action, null);
            if (h5Event == null) {
                RVLogger.d("NebulaX.AriverInt:NebulaTitleBarBridgeExtension", "h5Event is empty,dot not intercept");
                return;
            }
            // Restricts interception and handling to plugins of the H5NavigationBar class.
            Set<String> targetClassNameSet = new HashSet<>();
            targetClassNameSet.add(H5NavigationBar.class.getName());

            List<H5CoreNode> targetList = getTargetList(this.page);

            if (targetList == null || targetList.isEmpty()) {
                RVLogger.d("NebulaX.AriverInt:NebulaTitleBarBridgeExtension", "targetList is empty,dot not intercept");
                return;
            }

            // An intercepted event is never passed to handleEvent, so interception and handling
            // are mutually exclusive for one dispatch.
            boolean intercepted = interceptEvent(h5Event, targetList, targetClassNameSet);
            if (intercepted) {
                RVLogger.d("NebulaX.AriverInt:NebulaTitleBarBridgeExtension", "load url event intercept,by legacy plugin");
                return;
            }

            boolean consume = handleEvent(h5Event, targetList, targetClassNameSet);
            if (consume) {
                RVLogger.d("NebulaX.AriverInt:NebulaTitleBarBridgeExtension", "load url event consumed,by legacy plugin.url");
            }
        }

    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

}
