/*
 * Models one node of an area tree: its AreaType, key, name, English name, parent key and pinyin
 * name, plus a list of child nodes. Children are attached through addChild and read through
 * getChildren. The node does not fill its children from parentKey, so callers must build the tree
 * themselves.
 */
package com.milavan.pickview.city;

import java.util.ArrayList;
import java.util.List;

public class AreaItem {

    private AreaType type;
    private String key;
    private String name;
    private String enName;
    private String parentKey;
    private String areaNamePinyin;
    /**
     * Starts as an empty list rather than null, so addChild and getChildren work on a freshly
     * built node.
     */
    private List<AreaItem> children = new ArrayList<AreaItem>();

    public AreaItem() {
    }

    public AreaItem(AreaType type,
            String key,
            String name,
            String enName,
            String parentKey,
            String areaNamePinyin) {
        this.type = type;
        this.key = key;
        this.name = name;
        this.enName = enName;
        this.parentKey = parentKey;
        this.areaNamePinyin = areaNamePinyin;
    }

    public AreaType getType() {
        return type;
    }

    public void setType(AreaType type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null items are dropped, so the list holds only real nodes.
     */
    public void addChild(AreaItem item) {
        if (item != null) {
            children.add(item);
        }
    }

    /**
     * Returns the node's own list, not a copy, so changes made by a caller change this node's
     * children.
     */
    public List<AreaItem> getChildren() {
        return children;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
