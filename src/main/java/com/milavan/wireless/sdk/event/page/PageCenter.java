/*
 * Eagerly created singleton registry of pages, keyed by IPage.getId(). WXEventModule registers and
 * unregisters pages through it, and WeexEvent reads the Weex instances from it to deliver events.
 * Lookup works by exact id first, then by a non-default page type.
 */
package com.milavan.wireless.sdk.event.page;

import com.milavan.wireless.sdk.event.EventLog;
import com.milavan.wireless.sdk.event.GlobalEvent;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: page 中心回调
 */
public class PageCenter {

    private static PageCenter sPageCenter = new PageCenter();

    /**
     * Values are the stored pages; a key always equals the getId of the page stored under it when
     * it was put.
     */
    private Map<String, IPage> mRegistryPageMap = new HashMap<>();

    private PageCenter(){

    }

    /**
     * 获取实例
     * @return
     */
    public static PageCenter getInstance() {
        return sPageCenter;
    }


    /**
     * 事件注册
     * @param page
     * @param event
     */
    public void register(IPage page, GlobalEvent event) {
        EventLog.d("register Event, page -> " + page.getId() + " , event -> " + event.eventName );
        page.regEvent(event);
        // put replaces any page already stored under the same id, dropping that page's recorded
        // events unless the caller passed the stored page itself.
        mRegistryPageMap.put(page.getId(), page);
    }


    /**
     * 取消事件注册
     * @param page
     */
    public void unregister(Page page) {
        // An unknown id does nothing. A known one first clears the stored page's events, then
        // removes it.
        String id = page.getId();
        if (mRegistryPageMap.containsKey(id)) {
            mRegistryPageMap.get(id).release();
            mRegistryPageMap.remove(id);
        }
    }

    /**
     * 查找page，type或者id
     * @param id
     * @return
     */
    public IPage findPage(String id){
        // An exact id match wins. Otherwise findPage("home") returns a page whose type is "home".
        // Pages with the default type never match by type, and among several matches HashMap order
        // decides.
        if (mRegistryPageMap.containsKey(id)) {
            return mRegistryPageMap.get(id);
        }
        for (Map.Entry<String, IPage> entry : mRegistryPageMap.entrySet()){
            IPage page = entry.getValue();
            if (Page.DEFAULT_PAGE_TYPE.equals(page.getType()) || !page.getType().equals(id)){
                continue;
            }
            return page;
        }
        return null;

    }

    /**
     * 获取weex page列表
     * @return
     */
    public List<WXSDKInstance> findWeexPages(){
        // Builds a new list on each call. Pages wrapping anything other than a WXSDKInstance are
        // skipped, and an empty registry yields an empty list rather than null.
        Iterator it = mRegistryPageMap.entrySet().iterator();
        List<WXSDKInstance> instances = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, IPage> entry = (Map.Entry) it.next();
            String key = entry.getKey();
            IPage page = entry.getValue();
            if (page.getInstance() instanceof WXSDKInstance) {
                instances.add((WXSDKInstance) page.getInstance());
            }
        }
        return instances;
    }
}
