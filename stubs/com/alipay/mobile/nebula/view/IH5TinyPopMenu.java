package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;

import java.util.List;

/** Stand-in for the H5 container's mini-app pop menu (the capsule menu sheet), made by the host's view provider. */
public interface IH5TinyPopMenu {
    /** Fetches the menu data for the page; the listener hears the response. */
    void requestRpc(H5SimpleRpcListener listener, H5Page page, Context context);

    void init(H5Page page, String data, Context context, ViewGroup container);

    void showMenu();

    void onRelease();

    void onSwitchToBlueTheme();

    void onSwitchToWhiteTheme();

    void setH5MenuList(List<H5NavMenuItem> menuList, boolean override);

    void setH5ShowOptionMenuFlag();

    void setH5OptionMenuTextFlag();
}
