/*
 * Adapts an AreaItem to the picker's PickerItem interface, showing the item's name as its display
 * text and its key as its code.
 */
package com.milavan.pickview.city;

import com.bigkoo.pickerview.adapter.PickerItem;

import java.util.ArrayList;
import java.util.List;

public class AreaItemWrapper implements PickerItem {

    private int id;
    private AreaItem item;

    public AreaItemWrapper(int id, AreaItem item) {
        this.id = id;
        this.item = item;
    }

    public int getId() {
        return id;
    }
    
    /**
     * Builds new wrappers on each call, with each id being the child's index: the third child gets
     * id 2.
     */
    public List<AreaItemWrapper> getChildren() {
        List<AreaItemWrapper> list = new ArrayList<AreaItemWrapper>();
        for (int i = 0; i < item.getChildren().size(); i++) {
            list.add(new AreaItemWrapper(i, item.getChildren().get(i)));
        }
        return list;
    }

    public String getCode() {
        return item.getKey();
    }

    public AreaItem getItem() {
        return item;
    }

    @Override
    public String getDisplayText() {
        return item.getName();
    }
}
