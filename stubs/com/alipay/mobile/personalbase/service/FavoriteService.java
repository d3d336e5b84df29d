package com.alipay.mobile.personalbase.service;

import java.util.HashMap;
import java.util.List;

/** Stand-in for the host's favorites service; the host registers it. Only the members its callers use. */
public interface FavoriteService {
    /** Adds the items (each a map of the favorite's fields) and tells the callback how it went. */
    void addToFavorite(OnAddFavoriteCallback callback, List<HashMap<String, String>> items);

    /** What the service answers about an add. */
    class Info {
    }

    interface OnAddFavoriteCallback {
        void onAddFavoriteSuccess(Info info);

        void onAddFavoriteFail(Info info);
    }
}
