package com.milavan.wireless.im.ui.feature;

import android.graphics.Bitmap;

/**
 * One entry of the feature board: its id (also the request code of the screen it starts), icon,
 * label and place in the board.
 */
public abstract class FeatureItem implements OnFeatureClickListener {

    private final int id;
    private final Bitmap icon;
    private final String label;
    private final int order;

    public FeatureItem(int id, Bitmap icon, String label, int order) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.order = order;
    }

    /**
     * The id doubles as the order.
     */
    public FeatureItem(int id, Bitmap icon, String label) {
        this(id, icon, label, id);
    }

    public int getId() {
        return id;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }
}
