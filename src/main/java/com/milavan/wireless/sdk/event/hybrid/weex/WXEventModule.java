/*
 * Weex module that exposes registerEvent and post to JavaScript. registerEvent records an event
 * name against the page built from the current Weex instance in PageCenter. Activity destruction
 * removes that page again. post hands the decoded data to Event's fan-out, which reaches every
 * bridge, including Weex pages themselves.
 */
package com.milavan.wireless.sdk.event.hybrid.weex;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.sdk.event.Event;
import com.milavan.wireless.sdk.event.GlobalEvent;
import com.milavan.wireless.sdk.event.page.IPage;
import com.milavan.wireless.sdk.event.page.Page;
import com.milavan.wireless.sdk.event.page.PageCenter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXEventModule extends WXModule {

    /**
     * 事件名注册
     * @param eventName
     * @param callback
     */
    @JSMethod
    public void registerEvent(String eventName, JSCallback callback){
        GlobalEvent globalEvent = new GlobalEvent();
        globalEvent.eventName = eventName;
        // A fresh Page is built on every call. If PageCenter already holds one with the same id
        // ("weex_page_" plus instance id), the stored page is reused, so its event list grows
        // instead of being replaced by a one-event page.
        IPage page = Page.Builder.get().page(mWXSDKInstance).build();
        IPage registerPage = PageCenter.getInstance().findPage(page.getId());
        if (registerPage != null){
            page = registerPage;
        }
        PageCenter.getInstance().register(page, globalEvent);
    }

    /**
     * weex页面销毁时候，回收资源
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Removal works by id, so a newly built Page for the same instance finds the stored one.
        PageCenter.getInstance().unregister(Page.Builder.get().page(mWXSDKInstance).build());
    }

    /**
     * 事件发生
     * @param eventName
     * @param json
     */
    @JSMethod
    public void post(String eventName, String json, JSCallback callback){
        // The raw json string is the fallback when parsing fails. Otherwise only the data field is
        // sent, so {"data":{"a":1}} posts the inner object and JSON without data posts null.
        Object event = json;
        try {
            event = JSONObject.parseObject(json).get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Event.getInstance().post(eventName, event);
    }
}
