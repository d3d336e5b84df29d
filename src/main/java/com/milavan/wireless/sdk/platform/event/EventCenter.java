/*
 * Singleton event hub that keeps registered pages by id and delivers events to their Weex
 * instances. register attaches an event to a page and indexes the page. sendEvent first runs the
 * interceptors in the order they were added and stops at the first that returns true. With no
 * toPage, it then delivers to every registered page that lists the event; otherwise it delivers
 * only to toPage. Delivery calls fireGlobalEventCallback with the extras converted by
 * WXParamConvert.
 */
package com.milavan.wireless.sdk.platform.event;

import com.milavan.wireless.sdk.platform.event.helper.Utils;
import com.milavan.wireless.sdk.platform.event.interceptor.Interceptor;
import com.milavan.wireless.sdk.platform.event.page.INativePage;
import com.milavan.wireless.sdk.platform.event.page.IPage;
import com.milavan.wireless.sdk.platform.event.page.Page;
import com.milavan.wireless.sdk.platform.event.weex.WXParamConvert;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @描述：事件中心对象
 */

public class EventCenter {

	/**
	 * Keyed by page id; registering another page with the same id replaces the earlier entry.
	 */
	private Map<String, IPage> mRegistryPageMap;
	private LinkedList<Interceptor> mEventInterceptors;
	
	private static EventCenter sEventCenter;
	
	static {
		// Created eagerly in the static initializer, so getInstance never returns null.
		sEventCenter = new EventCenter();
    }
	
	private EventCenter() {
		mRegistryPageMap = new HashMap<>(); 
		mEventInterceptors = new LinkedList<>();
	}
	
	public static EventCenter getInstance() {
		return sEventCenter;
	}
	
	/**
	 * Turns EventLog output on or off for every caller of EventLog.
	 */
	public static void enableLogger(boolean enable) {
		EventLog.isOpen = enable;
	}
	
	/**
	 * Each call adds the event to the page through regEvent and puts the page under its id again.
	 */
	public void register(final IPage page, Event event) {
		EventLog.d("register Event, page -> "+page.getId()+" , event -> "+event.eventId);
		page.regEvent(event);
		mRegistryPageMap.put(page.getId(), page);
	}
	
	/**
	 * Releases the page stored under this id, which may be a different object with the same id,
	 * then removes the mapping. Unknown ids are ignored.
	 */
	public void unregister(Page page) {
		if (mRegistryPageMap.containsKey(page.getId())) {
			mRegistryPageMap.get(page.getId()).release();
			mRegistryPageMap.remove(page.getId());
		}
	}
	
	/**
	 * Tries the id first, then returns the first page whose type equals the name, skipping pages
	 * of type "default". HashMap order decides the winner when several pages share a type.
	 */
	public IPage findPage(String pageName) {
		IPage page;
		if (mRegistryPageMap.containsKey(pageName)) {
			page = mRegistryPageMap.get(pageName);
			return page;
		} else {
			for (Entry<String, IPage> entry : mRegistryPageMap.entrySet()) {
        		IPage p = entry.getValue();
        		if ("default".equals(p.getType())) {
        			continue;
        		}
        		if (p.getType().equals(pageName)) {
        			page = p;
        			return page;
        		}
        	}
		}
		return null;
	}
	
	public Event findEvent(String eventId) {
		return null;
	}

	public void sendEvent(Event event) {
		EventLog.d("sendEvent -> "+event.eventId);
		// 事件拦截
		if (doIntercept(event)) {
			EventLog.d("interceptor consumed, not dispatch to next");
			return;
		}
		if (event.toPage == null) {
			// 寻找页面
	        for (Entry<String, IPage> entry : mRegistryPageMap.entrySet()) {
	        	String name = entry.getKey();
	        	IPage page = entry.getValue();
	        	// Only pages whose registered events include this one receive it;
	        	// Utils.containEvent decides what counts as a match.
	        	if (!Utils.containEvent(page.getRegEvents(), event)) {
	        		continue;
	        	}
	        	Object instance = page.getInstance();
	        	if (instance instanceof WXSDKInstance) {
	        		WXSDKInstance wxSDKInstance = (WXSDKInstance) instance;
	        		wxSDKInstance.fireGlobalEventCallback(event.eventId, WXParamConvert.buildParamsFromNative(event.extras));
	        	} else if (instance instanceof INativePage) {
	        	}
	        }
		} else {
			// Targeted send: the event is dropped with a warning unless toPage has registered it.
			// toPage does not have to be in the registry.
			if (!Utils.containEvent(event.toPage.getRegEvents(), event)) {
				EventLog.w("the page no contain event, return");
			} else {
				Object instance = event.toPage.getInstance();
				if (instance instanceof WXSDKInstance) {
					((WXSDKInstance)instance).fireGlobalEventCallback(
						event.eventId,
						WXParamConvert.buildParamsFromNative(event.extras));
				} else if (instance instanceof INativePage) {
				}
			}
		}
	}
	
	/**
	 * Added in argument order, which is the order doIntercept checks them.
	 */
	public void addInterceptors(Interceptor... interceptor) {
		for (Interceptor in : interceptor) {
			mEventInterceptors.add(in);
		}
	}
	
	private boolean doIntercept(Event event) {
		for (Iterator<Interceptor> iterator = mEventInterceptors.iterator(); iterator.hasNext();) {
			Interceptor interceptor = iterator.next();
			if (interceptor.run(event)) {
				return true;
			}
		}
		return false;
	}
}
