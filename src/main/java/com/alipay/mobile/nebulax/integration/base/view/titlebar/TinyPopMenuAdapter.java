/*
 * Wraps an IH5TinyPopMenu and translates title-bar calls into its API. init requests menu data
 * over RPC and then initializes the menu on the main thread, using the returned data on success or
 * an empty string on failure, before reporting through InitCallback. setMenuList converts
 * PopMenuItem entries into H5NavMenuItem objects before handing them over. Theme switching maps
 * BLUE to the blue theme and every other theme to the white one.
 */
package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;

import java.util.LinkedList;
import java.util.List;

public class TinyPopMenuAdapter {

    /**
     * Both methods are invoked from a main-thread runnable after the menu's init has run; onFail
     * still follows an initialization with empty data.
     */
    public interface InitCallback {
        void onSuccess();
        void onFail();
    }

    private IH5TinyPopMenu h5TinyPopMenu;

    public TinyPopMenuAdapter(IH5TinyPopMenu h5TinyPopMenu) {
        this.h5TinyPopMenu = h5TinyPopMenu;
    }

    public void showMenu() {
        h5TinyPopMenu.showMenu();
    }

    public void onRelease() {
        h5TinyPopMenu.onRelease();
    }

    public void init(final Page page, final Context context, final ViewGroup container, final InitCallback callback) {
        h5TinyPopMenu.requestRpc(new H5SimpleRpcListener() {
            @Override
            public void onSuccess(final String data) {
                // On success with a null page, neither the menu init nor the callback runs, so the
                // caller is never notified; the failure path has no such check.
                if (page == null)
                    return;

                // Initialization and the callback are posted to the main thread rather than run
                // directly inside the RPC listener.
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        h5TinyPopMenu.init((H5Page)page, data, context, container);
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                H5Log.d("TinyPopMenuAdapter","getTinyPopMenuData onFailed errorCode " + i + ", errorMessage " + s);

                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Even after an RPC failure the menu is initialized, with empty data,
                        // before onFail is reported.
                        h5TinyPopMenu.init((H5Page)page, "", context, container);
                        callback.onFail();
                    }
                });
            }
        }, (H5Page) page, context);

    }

    public void onSwitchTheme(NebulaTitleView.Theme theme) {
        if (NebulaTitleView.Theme.BLUE == theme) {
            h5TinyPopMenu.onSwitchToBlueTheme();
        } else {
            h5TinyPopMenu.onSwitchToWhiteTheme();
        }
    }

    /**
     * Builds a fresh list on each call and keeps the order of menuList; a null menuList throws
     * NullPointerException. redDotNum, iconDownloading and iconUrl are copied separately because
     * the constructor does not take them, and b is passed through unchanged.
     */
    public void setMenuList(List<PopMenuItem> menuList, boolean b) {
        List<H5NavMenuItem> h5NavMenuList = new LinkedList<>();
        for (PopMenuItem popMenuItem : menuList) {
            H5NavMenuItem h5NavMenuItem = new H5NavMenuItem(popMenuItem.name, popMenuItem.tag, popMenuItem.icon, popMenuItem.temp, popMenuItem.selected);
            h5NavMenuItem.redDotNum = popMenuItem.redDotNum;
            h5NavMenuItem.iconDownloading = popMenuItem.iconDownloading;
            h5NavMenuItem.iconUrl = popMenuItem.iconUrl;
            h5NavMenuList.add(h5NavMenuItem);
        }
        h5TinyPopMenu.setH5MenuList(h5NavMenuList, b);
    }

    public void setShowOptionMenuFlag() {
        h5TinyPopMenu.setH5ShowOptionMenuFlag();
    }

    public void setOptionMenuTextFlag() {
        h5TinyPopMenu.setH5OptionMenuTextFlag();
    }

    public IH5TinyPopMenu getH5TinyPopMenu() {
        return h5TinyPopMenu;
    }
}
