package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told of whether the title bar's menu offers favourites. */
public interface TitleBarShowFavoritesPoint extends Extension {
    void showFavorites(boolean isShow);
}
