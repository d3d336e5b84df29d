/*
 * Holds one filter configuration as a mutable bean: a multi-select flag kept as a string, a list
 * of FilterCat categories and a hash value, each read and written through a plain getter and
 * setter.
 */
package com.milavan.task.dto;

import com.milavan.task.dto.filter.FilterCat;

import java.util.List;

public class FilterDto {
    private String canMultiSelect;
    /**
     * The setter keeps the list reference it is given and the getter returns that same instance,
     * so changes made by callers show up here.
     */
    private List<FilterCat> catList;

    private String hashVal;


    public String getCanMultiSelect() {
        return canMultiSelect;
    }

    public void setCanMultiSelect(String canMultiSelect) {
        this.canMultiSelect = canMultiSelect;
    }

    public List<FilterCat> getCatList() {
        return catList;
    }

    public void setCatList(List<FilterCat> catList) {
        this.catList = catList;
    }

    public String getHashVal() {
        return hashVal;
    }

    public void setHashVal(String hashVal) {
        this.hashVal = hashVal;
    }
}
