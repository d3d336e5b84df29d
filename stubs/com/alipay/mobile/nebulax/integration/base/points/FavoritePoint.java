package com.alipay.mobile.nebulax.integration.base.points;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Stand-in for the container integration's extension point of the favourites service (a host). */
public interface FavoritePoint extends Extension {
    /** Works out what the page asks to add and hands it, with the result event to fill, to the callback. */
    void onFavorite(JSONObject params, OnFavoriteCallback callback);

    /** Adds the items to the user's favourites. */
    AddResult addToFavorite(List favorites);

    interface OnFavoriteCallback {
        void onFavoriteCallback(List favorites, JSONObject event);
    }

    class AddResult {
        public Boolean success;
    }
}
