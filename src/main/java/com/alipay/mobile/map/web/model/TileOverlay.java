package com.alipay.mobile.map.web.model;

import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.WebMapElement;
import com.alipay.mobile.map.web.core.WebID;

/**
 * A tile layer on the map with the values of its options; null options give the defaults.
 */
public class TileOverlay extends WebMapElement {
    private final String mId = WebID.INSTANCE.obtainID();
    private final TileOverlayOptions mOptions;

    public TileOverlay(TileOverlayOptions options) {
        mOptions = options != null ? options : new TileOverlayOptions();
    }

    public String getId() {
        return mId;
    }

    public float getZIndex() {
        return mOptions.getZIndex();
    }

    public void remove() {
        WebMap map = detach("map.tileOverlay.remove", mId);
        if (map != null) {
            map.onRemove(this);
        }
    }
}
