package com.alipay.mobile.nebulax.integration.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * Extends Proxiable so a host can supply its own favorite policy. Every query is keyed by appId,
 * so each mini program can get a different answer.
 */
public interface FavoriteProxy extends Proxiable {

    /**
     * 是否显示顶部收藏入口
     * @return boolean
     */
    boolean isShowBarFavorite(String appId);

    /**
     * 是否显示出入口上收藏小提示
     * @return boolean
     */
    boolean isShowFavoriteTipsIcon(String appId);

    /**
     * 收藏的 scene 列表配置是否允许显示收藏小提示
     * @return boolean
     */
    boolean shouldAllowShowFavoriteTips(String appId, String scene);

    /**
     * 菜单里是否显示“收藏至首页”菜单
     * @return boolean
     */
    boolean allowedShowFavoriteMenu(String appId);

    /**
     * 判断当前收藏功能是否可用，true代表可以，false代表不可以收藏
     * @return boolean
     */
    boolean isFavoriteEnable(String appId, String scene, H5Page page);

    /**
     * 小程序是否已被收藏
     */
    Bundle isTinyAppFavorite(H5Page page);
}
