/*
 * Serves the remote-debug bridge actions of a tiny-app page. It draws a debug status panel and a
 * mask over the current activity, and forwards tyroRequest calls as httpRequest after a permission
 * check. It also removes offline-version config when a use record is deleted. The mask and panel
 * views are built lazily from the event's activity and then reused. Each view's button listener
 * reports clicks back to the page through the bridge context saved by the latest successful call
 * for that view. deleteTinyAppUseRecord is handled in interceptEvent, the other actions in
 * handleEvent, and onRelease drops the views and contexts so they are rebuilt on next use.
 */
package com.alipay.mobile.nebulaappproxy.plugin.tinyapp;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.util.TinyOfflineVerUtils;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.remotedebug.view.RemoteDebugPanelView;
import com.alipay.mobile.nebulaappproxy.remotedebug.view.RemoteDebugMaskView;
import com.alipay.mobile.nebulaappproxy.remotedebug.state.RemoteDebugStateListener;
import com.alipay.mobile.nebulacore.util.H5NebulaUtil;

/**
 * 小程序远程调试的插件
 *
 * 1. 提供业务需要的面板功能，包括远程调试的状态面板以及进行后续操作的标志面板； 2. 订阅远程调试相关的h5event；
 */
public class TinyAppRemoteDebugPlugin extends H5SimplePlugin {

    /**
     * 远程调试的H5Event
     */
    public static final String TYRO_REQUEST = "tyroRequest";

    /**
     * Both views are null until an event supplies an activity, and are then reused for later
     * calls.
     */
    private RemoteDebugMaskView maskView;
    private RemoteDebugPanelView panelView;

    /**
     * Context of the latest successful showRemoteDebugMask call; the mask's exit listener sends
     * clicks through it.
     */
    private H5BridgeContext maskContext;
    /**
     * Context of the latest successful showRemoteDebugPanel call, used the same way by the panel's
     * exit listener.
     */
    private H5BridgeContext panelContext;

    @Override
    public void onRelease() {
        super.onRelease();
        H5Log.d("TinyAppRemoteDebugPlugin", "onRelease ");

        // Only the references are cleared here; the views themselves are not dismissed.
        if (null != maskView) {
            maskView = null;
        }

        if (null != panelView) {
            panelView = null;
        }

        if (null != panelContext) {
            panelContext = null;
        }

        if (null != maskContext) {
            maskContext = null;
        }

        H5Log.d("TinyAppRemoteDebugPlugin", "onRelease done!");
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("showRemoteDebugPanel");
        filter.addAction("showRemoteDebugMask");
        filter.addAction(TYRO_REQUEST);
        filter.addAction("deleteTinyAppUseRecord");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        if (event == null) {
            return false;
        }
        // Record deletion is done during interception, and the superclass result is then returned
        // unchanged.
        if ("deleteTinyAppUseRecord".equals(event.getAction())) {
            JSONObject param = event.getParam();
            final String nbsn = H5Utils.getString(param, "nbsn", "");
            final String appId = H5Utils.getString(param, "appId", "");
            // Any scene name other than ONLINE, compared ignoring case, removes the app's
            // offline-version entry; a missing nbsn defaults to empty and so also leads to
            // removal.
            if (!nbsn.equalsIgnoreCase(AppInfoScene.ONLINE.name())) {
                TinyOfflineVerUtils.removeToOfflineConfig(appId);
            }
        }
        return super.interceptEvent(event, context);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (event == null) {
            return false;
        }
        H5Page h5page = event.getH5page();
        // A missing page is answered with INVALID_PARAM but returns true, so the call counts as
        // handled.
        if (h5page == null) {
            H5Log.d("TinyAppRemoteDebugPlugin", "h5Page is null.");
            context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "h5Page is null.");
            return true;
        }
        switch (event.getAction()) {
            case "showRemoteDebugMask":
                showMask(event, context);
                return true;

            case "showRemoteDebugPanel":
                updatePanel(event, context);
                return true;

            case TYRO_REQUEST:
                handleTyroRequest(event, h5page, context);
                return true;

            default:
                return super.handleEvent(event, context);
        }
    }

    /**
     * Checks run in order: non-empty url, provider present, then permission for this app and url.
     * Each failure answers the caller and stops.
     */
    private static void handleTyroRequest(H5Event event, H5Page h5page, H5BridgeContext context) {
        String url = H5Utils.getString(event.getParam(), "url");
        if (TextUtils.isEmpty(url)) {
            H5Log.d("TinyAppRemoteDebugPlugin", "tyroRequest url is empty.");
            context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "url is empty.");
            return;
        }
        H5TinyAppProvider h5TinyAppProvider = (H5TinyAppProvider) H5Utils.getProvider(H5TinyAppProvider.class.getName());
        if (h5TinyAppProvider == null) {
            H5Log.d("TinyAppRemoteDebugPlugin", "H5TinyAppProvider is null.");
            context.sendError(H5Event.Error.UNKNOWN_ERROR.ordinal(), "H5TinyAppProvider is null.");
            return;
        }

        // The app id comes from the page's params rather than the event's params.
        String appId = H5Utils.getString(h5page.getParams(), "appId");

        if (!h5TinyAppProvider.tyroRequestHasPermission(appId, url)) {
            H5Log.d("TinyAppRemoteDebugPlugin", "tyroRequest url is forbidden url: " + url);
            context.sendNoRigHtToInvoke();
            return;
        }
        H5Log.d("TinyAppRemoteDebugPlugin", "tyroRequest route to httpRequest ! event: " + event);

        // The same event object is renamed and resent with the original bridge context, so the
        // reply goes back through that context.
        event.setAction("httpRequest");
        H5Service h5Service = H5NebulaUtil.getH5Service();
        if (h5Service != null) {
            h5Service.sendEvent(event, context);
        }
    }

    // 更新面板
    private void updatePanel(H5Event event, H5BridgeContext context) {
        // All three strings are required; the first empty one ends the call with INVALID_PARAM
        // before any view is created.
        JSONObject params = event.getParam();
        String status = H5Utils.getString(params, "status");
        String stateText = H5Utils.getString(params, "text");
        String buttonText = H5Utils.getString(params, "buttonTitle");

        if (TextUtils.isEmpty(status)) {
            H5Log.d("TinyAppRemoteDebugPlugin", "status is empty");
            context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "status is empty");
            return;
        }
        if (TextUtils.isEmpty(stateText)) {
            H5Log.d("TinyAppRemoteDebugPlugin", "text is empty");
            context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "text is empty");
            return;
        }

        if (TextUtils.isEmpty(buttonText)) {
            H5Log.d("TinyAppRemoteDebugPlugin", "buttonTitle is empty");
            context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "buttonTitle is empty");
            return;
        }

        RemoteDebugPanelView localPanelView = getPanelView(event);
        if (localPanelView == null) {
            H5Log.d("TinyAppRemoteDebugPlugin", "panelView is null.");
            context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "panelView is null");
            return;
        }

        // Unknown status values fall through to connected; for example, "paused" shows the
        // connected state.
        switch (status) {
            case "connecting":
                localPanelView.showConnecting();
                break;
            case "disconnected":
                localPanelView.showDisconnected();
                break;
            case "connected":
            default:
                localPanelView.showConnected();
                break;
        }

        localPanelView.setStateText(stateText);
        localPanelView.setExitText(buttonText);
        // Saved only once the panel has been updated, so a failed call keeps the earlier context.
        panelContext = context;
        context.sendSuccess();
    }

    /**
     * 更新遮罩的状态
     * @param event Event
     * @param context 桥接上下文
     */
    private void showMask(H5Event event, H5BridgeContext context) {
        JSONObject params = event.getParam();
        String stateText = H5Utils.getString(params, "text");
        String buttonText = H5Utils.getString(params, "buttonTitle");
        // hide defaults to false when absent, meaning show.
        boolean hide = H5Utils.getBoolean(params, "hide", false);
        RemoteDebugMaskView localMaskView = getMaskView(event);
        if (localMaskView == null) {
            H5Log.d("TinyAppRemoteDebugPlugin", "maskView is null.");
            context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "maskView is null");
            return;
        }
        // Text and button title are required only when showing; hide=true just dismisses and skips
        // both checks.
        if (!hide) {
            if (TextUtils.isEmpty(stateText)) {
                H5Log.d("TinyAppRemoteDebugPlugin", "text is empty");
                context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "text is empty");
                return;
            }

            if (TextUtils.isEmpty(buttonText)) {
                H5Log.d("TinyAppRemoteDebugPlugin", "buttonTitle is empty");
                context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "buttonTitle is empty");
                return;
            }

            localMaskView.setStateText(stateText);
            localMaskView.setExitText(buttonText);
            localMaskView.show();

        } else {
            localMaskView.dismiss();
        }

        // Saved for both show and hide, so later mask button clicks go to this caller.
        maskContext = context;
        context.sendSuccess();
    }

    /**
     * Returns null when no view exists yet and the event has no activity; showMask turns that into
     * INVALID_PARAM. The view stays bound to the activity of the event that created it.
     */
    private RemoteDebugMaskView getMaskView(H5Event event) {
        if (null == maskView) {
            H5Log.d("TinyAppRemoteDebugPlugin", "create panelView.");
            Activity currentActivity = event.getActivity();
            if (null != currentActivity) {
                maskView = new RemoteDebugMaskView(currentActivity);
                maskView.setActionEventListener(new RemoteDebugStateListener() {
                    @Override
                    public void exitRemoteDebug() {
                        if (maskContext != null) {
                            // Sent with no data or callback; the page only learns that the mask
                            // button was pressed.
                            maskContext.sendToWeb("tinyRemoteDebugMaskButtonClick", null, null);
                        }
                    }
                });
            }
            H5Log.d("TinyAppRemoteDebugPlugin", "create panelView error!");
        }

        return maskView;
    }

    /**
     * 获取远程调试的状态面板
     * @param event event
     * @return RemoteDebugPanelView
     */
    private RemoteDebugPanelView getPanelView(H5Event event) {
        // Same lazy creation as getMaskView: null without an activity, otherwise one view bound to
        // the first event's activity.
        if (null == panelView) {
            H5Log.d("TinyAppRemoteDebugPlugin", "create panelView.");
            Activity currentActivity = event.getActivity();
            if (null != currentActivity) {
                panelView = new RemoteDebugPanelView(currentActivity);
                panelView.setActionEventListener(new RemoteDebugStateListener() {
                    @Override
                    public void exitRemoteDebug() {
                        if (panelContext != null) {
                            // Sent with no data or callback; the page only learns that the panel
                            // button was pressed.
                            panelContext.sendToWeb("tinyRemoteDebugPanelButtonClick", null, null);
                        }
                    }
                });
            }
            H5Log.d("TinyAppRemoteDebugPlugin", "create panelView error!");
        }

        return panelView;
    }
}
