package com.milavan.sdk.router;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps Phoenix's route table for Router: the built-in routes of URLMaps with the remote routes
 * kept by the config center on top, and fetches new remote routes for the accounts' cp codes.
 */
public class RouterPresenter {
    private static final String TAG = "RouterPresenter";

    private final Context context;
    private final String version;

    public RouterPresenter(Context context, String version) {
        this.context = context;
        this.version = version;
    }

    /**
     * Rebuilds the built-in routes and lays the cached remote ones over them.
     */
    public void initAndLoadCache() {
        URLMaps.init();
        Map<String, Target> targets = new HashMap<>(URLMaps.targetMap());
        targets.putAll(cachedRemoteTargets());
        Phoenix.apply(targets);
        CNLog.v(TAG, "routes applied: " + targets.size() + ", app version " + version);
    }

    /**
     * Asks the server for the routes of the users' cp codes; when they changed, the table is
     * rebuilt and the route listeners hear of it.
     */
    public void loadMapsFromRemote(List<User> users) {
        List<String> cpCodes = new ArrayList<>();
        if (users != null) {
            for (User user : users) {
                if (user != null && !TextUtils.isEmpty(user.getCpCode())) {
                    cpCodes.add(user.getCpCode());
                }
            }
        }
        RemoteRouterManager.getInstance().setCpCodeList(cpCodes);
        RemoteRouterManager.getInstance().fetchRemote(context, new Action<Boolean>() {
            @Override
            public void onAction(Boolean changed) {
                if (Boolean.TRUE.equals(changed)) {
                    initAndLoadCache();
                    Router.broadcastChanged(cachedRemoteTargets());
                }
            }

            @Override
            public void onFail(String code, String msg) {
                CNLog.e(TAG, "remote routes not loaded: " + code + " " + msg);
            }
        });
    }

    /**
     * Folder of the cached script bundles, under the app's files.
     */
    public static String getWeexCacheDir(Context context) {
        return context.getFilesDir().getAbsolutePath().concat("/weex/cache");
    }

    /**
     * The route version last saved from the server ("" when none).
     */
    public String getSavedDiffVersion() {
        return RemoteRouterManager.getInstance().getSavedDiffVersion(context);
    }

    /**
     * Drops the cached remote routes and their version, and applies the built-in routes alone.
     */
    public void clearDataFileCache() {
        ConfigCenter.updateRemoteConfigMaps(context, new HashMap<String, ConfigModel>());
        RemoteRouterManager.getInstance().clearSavedVersion(context);
        initAndLoadCache();
    }

    /**
     * The remote routes kept by the config center, as targets.
     */
    public Map<String, Target> getRemoteMergedMapsFromCache() {
        return cachedRemoteTargets();
    }

    private Map<String, Target> cachedRemoteTargets() {
        Map<String, Target> targets = new HashMap<>();
        HashMap<String, ConfigModel> remote = ConfigCenter.getUrlMaps(context);
        if (remote != null) {
            for (Map.Entry<String, ConfigModel> entry : remote.entrySet()) {
                ConfigModel model = entry.getValue();
                if (model != null && !TextUtils.isEmpty(model.getPage_url())) {
                    targets.put(entry.getKey(), new TargetBuilder().setHandleName(model.getHandle_name())
                            .setPageUrl(model.getPage_url()).create());
                }
            }
        }
        return targets;
    }
}
