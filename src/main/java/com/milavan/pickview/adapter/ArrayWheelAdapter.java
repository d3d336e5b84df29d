package com.milavan.pickview.adapter;

import com.bigkoo.pickerview.adapter.PickerItem;

import java.util.ArrayList;

/**
 * The items of a wheel, taken from a list; the first length items are shown.
 */
public class ArrayWheelAdapter<T> {

    private final ArrayList<T> items;
    private final int length;

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.length = Math.min(Math.max(length, 0), this.items.size());
    }

    public int getItemsCount() {
        return length;
    }

    /** The text a wheel shows for the item at index: a PickerItem's display text, else its toString(). */
    public String getItemText(int index) {
        if (index < 0 || index >= length) {
            return "";
        }
        T item = items.get(index);
        if (item instanceof PickerItem) {
            return ((PickerItem) item).getDisplayText();
        }
        return item == null ? "" : item.toString();
    }
}
