package com.alipay.mobile.nebulaappproxy.tinymenu;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulaappproxy.tinymenu.corner.CornerMarkingData;
import com.alipay.mobile.nebulaappproxy.tinymenu.data.TinyAppScoreModel;

import java.util.List;

/**
 * The mini-app menu window: the app it belongs to, its items, header data, and showing and hiding.
 */
public interface ITinyMenuPopupWindow {
    void setCurrentAppId(String appId);

    void setH5Page(H5Page h5Page);

    void isShowRecentUseTinyAppArea(boolean isShowRecentUseTinyAppArea);

    void setRecentUseTinyAppList(List<TinyMenuFunctionModel> data);

    boolean isShowMenu();

    void showMenu(Context context);

    void setMenuClickListener(View.OnClickListener menuClickListener);

    void setOnMenuWindowDismissListener(OnMenuWindowDismissListener menuWindowDismissListener);

    void setMenus(List<TinyMenuItemData> menuList);

    void updateFavoriteMenuItem(boolean isFavorite, List<TinyMenuItemData> menuList);

    void updateMessageMenuItem(List<TinyMenuItemData> menuList);

    void setTinyAppDesc(String desc);

    void setMiniAbout(TinyMenuItemData miniAbout);

    void setScoreModel(TinyAppScoreModel scoreModel);

    void updateCornerMarking(List<CornerMarkingData> cornerMarkingDatas);

    void doDismissWithAnimation(boolean animated);

    /** Told when the menu window has gone. */
    interface OnMenuWindowDismissListener {
        void onDismiss(ITinyMenuPopupWindow window);
    }
}
