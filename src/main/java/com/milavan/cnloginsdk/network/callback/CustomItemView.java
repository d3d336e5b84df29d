package com.milavan.cnloginsdk.network.callback;

import android.view.View;
import android.view.ViewGroup;

/** Lets a screen fill in a list row that an adapter has built. */
public interface CustomItemView {
    void getView(int position, View view, ViewGroup parent);
}
