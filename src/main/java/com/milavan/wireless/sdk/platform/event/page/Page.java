/*
 * Wraps a Weex instance or a native page object, derives an id from it, and keeps the events
 * registered on that page in an insertion-ordered list. Instances are made through Builder: page()
 * sets the wrapped object, type() sets the type, and build() copies both into a new Page.
 */
package com.milavan.wireless.sdk.platform.event.page;

import android.text.TextUtils;

import com.milavan.wireless.sdk.platform.event.Event;
import com.taobao.weex.WXSDKInstance;

import java.util.LinkedList;
import java.util.List;

/**
 * 代表weex中的一个页面,或者原生的一个页面
 * <p>
 * 通过(weex_page_[instanceId]) 来指定一个weex页面的
 * 唯一标示；
 * <p>
 * 一个page里面管理这要监听的所有事件
 */
public class Page implements IPage {

    public static final String DEFAULT_PAGE_TYPE = "default";

    private String mPageType = DEFAULT_PAGE_TYPE;      // 对页面是谁的判断

    private Object mPageInstance;        // 标记这个引擎

    private List<Event> mEvents = new LinkedList<>();   // 注册的事件队列

    @Override
    public String getId() {
        // This id is kept when the instance is null or is neither a WXSDKInstance nor an
        // INativePage.
        String id = "unknown_page";

        if (mPageInstance instanceof WXSDKInstance) {
            // For example, an instance whose id is "3" yields "weex_page_3", so two Page objects
            // built over the same instance share one id.
            id = "weex_page_" + ((WXSDKInstance) mPageInstance).getInstanceId();
        }
        else if (mPageInstance instanceof INativePage) {
            // Native ids join the simple class name and hashCode, e.g.
            // "native_page_MainActivity_12345", so two objects of one class normally get different
            // ids.
            id = "native_page_" + mPageInstance.getClass().getSimpleName() + "_" + mPageInstance.hashCode();
        }
        return id;
    }

    @Override
    public String getType() {
        return mPageType;
    }

    @Override
    public Object getInstance() {
        return mPageInstance;
    }

    @Override
    public void regEvent(Event event) {
        mEvents.add(event);
    }

    @Override
    public List<Event> getRegEvents() {
        // Returns the live list, so a caller that adds to it or clears it changes this page's
        // registrations.
        return mEvents;
    }

    @Override
    public void release() {
        // Only empties the registration list; the wrapped instance stays set.
        mEvents.clear();
    }

    public static class Builder {

        private Object pageInstance;    // 原生页面要用：可以是Activity,Fragment等
        private String pageType;

        public static Builder get() {
            return new Builder();
        }

        public Builder page(Object pageInstance) {
            this.pageInstance = pageInstance;
            return this;
        }

        public Builder type(String type) {
            // Null and empty strings both fall back to DEFAULT_PAGE_TYPE.
            if (TextUtils.isEmpty(type)) {
                pageType = DEFAULT_PAGE_TYPE;
            }
            else {
                pageType = type;
            }
            return this;
        }

        public Page build() {
            Page page = new Page();
            page.mPageInstance = pageInstance;
            page.mPageType = pageType;

            return page;
        }

    }

}
