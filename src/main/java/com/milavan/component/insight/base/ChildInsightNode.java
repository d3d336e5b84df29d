/*
 * Node whose type is always TYPE_SUB_MODULE, carrying a moduleType string that toString puts
 * before the base description.
 */
package com.milavan.component.insight.base;

import java.util.Map;

public class ChildInsightNode extends InsightNode{

    String moduleType = "unknown";

    public ChildInsightNode(String key,String desc,String moduleType,Map<String,Object> extras){
        super(key,desc,TYPE_SUB_MODULE,extras);
        this.moduleType = moduleType;
    }

    @Override
    public String toString() {
        return "moduleType='" + moduleType + "'"+super.toString();
    }
}
