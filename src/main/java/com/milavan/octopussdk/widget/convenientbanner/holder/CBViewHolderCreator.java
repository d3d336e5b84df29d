package com.milavan.octopussdk.widget.convenientbanner.holder;

import android.view.View;

/**
 * Makes the page holders of a ConvenientBanner from the page layout it names.
 */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
