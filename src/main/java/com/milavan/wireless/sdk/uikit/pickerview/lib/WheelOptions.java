package com.milavan.wireless.sdk.uikit.pickerview.lib;

import android.view.View;

import com.milavan.wireless.sdk.uikit.R;

import java.util.ArrayList;

/**
 * Up to three linked wheels: with linkage the second wheel lists the items of the first wheel's
 * choice, and the third those of the first two; without it every wheel keeps its first list.
 */
public class WheelOptions {

    public int screenheight;

    private final WheelView wv_option1;
    private final WheelView wv_option2;
    private final WheelView wv_option3;

    private ArrayList<ArrayList<String>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items;
    private boolean linkage;

    public WheelOptions(View view) {
        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        wv_option3 = (WheelView) view.findViewById(R.id.options3);
        wv_option1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (linkage && mOptions2Items != null) {
                    wv_option2.setItems(listAt(mOptions2Items, newValue));
                    wv_option2.setCurrentItem(0);
                    updateThird();
                }
            }
        });
        wv_option2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (linkage) {
                    updateThird();
                }
            }
        });
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.linkage = linkage;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        wv_option1.setItems(options1Items);
        wv_option1.setCurrentItem(0);
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            wv_option2.setItems(listAt(options2Items, 0));
            wv_option2.setCurrentItem(0);
        }
        updateThird();
    }

    public void setOnChangeListener(OnWheelChangedListener first, OnWheelChangedListener second,
                                    OnWheelChangedListener third) {
        wv_option1.addChangingListener(first);
        wv_option2.addChangingListener(second);
        wv_option3.addChangingListener(third);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wv_option1.setCurrentItem(option1);
        if (linkage && mOptions2Items != null) {
            wv_option2.setItems(listAt(mOptions2Items, option1));
        }
        wv_option2.setCurrentItem(option2);
        updateThird();
        wv_option3.setCurrentItem(option3);
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    public void setLabels(String label1, String label2, String label3) {
        wv_option1.setLabel(label1);
        wv_option2.setLabel(label2);
        wv_option3.setLabel(label3);
    }

    public int[] getCurrentItems() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }

    private void updateThird() {
        if (mOptions3Items == null) {
            return;
        }
        ArrayList<ArrayList<String>> byFirst = listAt(mOptions3Items, linkage ? wv_option1.getCurrentItem() : 0);
        wv_option3.setItems(listAt(byFirst, linkage ? wv_option2.getCurrentItem() : 0));
        wv_option3.setCurrentItem(0);
    }

    private static <T> T listAt(ArrayList<T> list, int index) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(Math.max(0, Math.min(index, list.size() - 1)));
    }
}
