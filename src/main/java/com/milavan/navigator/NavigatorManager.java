package com.milavan.navigator;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.minisdk.MiniConfig;

/**
 * Opens the page of a navigation: the url as a VIEW intent, first inside this app (its screens
 * declare their schemes and hosts in the manifest), else in any app that takes it, such as the
 * browser for a web address. The params go along as the "params" extra; the container kind is
 * passed as the "navigatorType" extra.
 */
public class NavigatorManager {

    private static final NavigatorManager INSTANCE = new NavigatorManager();

    public static NavigatorManager getInstance() {
        return INSTANCE;
    }

    /** False when there is no url or nothing can open it. */
    public boolean navigatorTo(NavigatorAction action) {
        Application app = MiniConfig.getInstance().getApplication();
        if (app == null || action == null || TextUtils.isEmpty(action.url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (action.params != null) {
            intent.putExtra("params", action.params);
        }
        intent.putExtra("navigatorType", action.navigatorType == null ? NavigatorType.AUTO.name() : action.navigatorType.name());
        intent.setPackage(app.getPackageName());
        if (intent.resolveActivity(app.getPackageManager()) == null) {
            intent.setPackage(null);
            if (intent.resolveActivity(app.getPackageManager()) == null) {
                return false;
            }
        }
        app.startActivity(intent);
        return true;
    }
}
