/*
 * Tracks a page node and a stack of CModule children, the last pushed being current. pushNode
 * stacks a module, changeNode closes every module and leaves only the new one, and closeNode or
 * close removes one module and returns its record tagged with the page name and a page#module
 * chain. Foreground and background calls cascade to the modules. turnMap reports the current
 * module, or the page itself when none is stacked.
 */
package com.milavan.component.insight.analysis;

import android.app.Activity;

import com.milavan.component.insight.base.InsightNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPage extends BaseNode {
    List<CModule> children = new ArrayList<>();

    /**
     * Name-to-module index. A duplicate name replaces the entry here while the list keeps both
     * modules.
     */
    Map<String,CModule> map = new HashMap<>();

    public CPage(Activity activity, InsightNode node) {
        super(activity, node);
    }

    public void pushNode(CModule module){
        children.add(module);
        map.put(module.getName(),module);
    }

    public void changeNode(CModule module){
        int size = children.size();
        // Walks backwards so that removing index i never shifts entries still to be visited.
        for(int i = size-1;i >= 0;i--){
            CModule one = children.get(i);
            one.close();
            children.remove(i);
        }
        map.clear();
        children.add(module);
        map.put(module.getName(),module);
    }

    public void appendAction(String action,Map<String,Object> properties){

    }

    public Map<String,Object> closeNode(String name){
        CModule node = map.get(name);
        if(node != null){
            return close(node);
        }
        return null;
    }

    public Map<String,Object> close(CModule node){
        node.close();
        children.remove(node);
        map.remove(node.getName());
        return parseMap(node);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Only the top module resumes, so lower ones stay in background. children is still null
        // when BaseNode's constructor triggers this method, and the null check in getCurrent
        // covers that case.
        CModule current = getCurrent();
        if(current != null){
            current.onForeground();
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        if(children != null){
            for(CModule one:children){
                one.onBackground();
            }
        }
    }

    public long getModuleOnlineTime(){
        CModule module = getCurrent();
        if(module != null){
            return module.getOnlineTime();
        }
        // With no module stacked, this falls back to the page's own online time.
        return super.getOnlineTime();
    }

    public String getNameWithModule(CModule module){
        if(module == null){
            return getName();
        }
        // For example, page "home" and module "list" give "home#list".
        return super.getName()+"#"+module.getName();
    }

    public String getChainName(){
        if(children != null && children.size() > 0){
            return getNameWithModule(children.get(children.size()-1));
        }
        return getName();
    }

    public CModule getCurrent(){
        if(children != null && children.size() > 0){
            return children.get(children.size()-1);
        }
        return null;
    }

    public List<CModule> getChildren() {
        return children;
    }

    @Override
    public Map<String, Object> turnMap() {
        CModule current = getCurrent();
        if(current != null){
            return parseMap(current);
        } else {
            // With no module, this returns the page's own record, with i_page and i_chain both set
            // to the page name.
            Map<String,Object> map = super.turnMap();
            map.put("i_page",getName());
            map.put("i_chain",getName());
            return map;
        }
    }

    private Map<String,Object> parseMap(CModule current){
        Map<String,Object> map = current.turnMap();
        map.put("i_page", getName());
        map.put("i_chain", getNameWithModule(current));
        return map;
    }
}
