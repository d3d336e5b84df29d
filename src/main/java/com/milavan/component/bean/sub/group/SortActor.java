package com.milavan.component.bean.sub.group;

import java.util.List;
import java.util.Map;

/**
 * One rule of a custom group: category 1 matches orders by area id (the keys of mapData),
 * category 2 by keywords in the address (listData).
 */
public class SortActor {
    private int categoryId;
    private List<String> listData;
    private Map<String, String> mapData;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<String> getListData() {
        return listData;
    }

    public void setListData(List<String> listData) {
        this.listData = listData;
    }

    public Map<String, String> getMapData() {
        return mapData;
    }

    public void setMapData(Map<String, String> mapData) {
        this.mapData = mapData;
    }
}
