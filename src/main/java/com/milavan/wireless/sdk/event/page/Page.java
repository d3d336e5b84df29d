/*
 * Page wraps a Weex instance, native page or other object with a type and a list of registered
 * events. Instances are created only through Builder, which fills in the wrapped object and a type
 * that defaults to "default". The id is computed on each call from the wrapped object, which lets
 * PageCenter match a newly built Page to a stored one for the same instance.
 */
package com.milavan.wireless.sdk.event.page;

import android.text.TextUtils;

import com.milavan.wireless.sdk.event.GlobalEvent;
import com.taobao.weex.WXSDKInstance;

import java.util.LinkedList;
import java.util.List;

public class Page implements IPage {

    public static final String DEFAULT_PAGE_TYPE = "default";

    @Override
    public String getId() {
        // Weex instance id 5 gives "weex_page_5". Native pages give class name plus hashCode.
        // Anything else, including null, gives "unknown_page", so all such pages share one key in
        // PageCenter.
        if (mPageInstance instanceof WXSDKInstance) {
            return "weex_page_" + ((WXSDKInstance)mPageInstance).getInstanceId();
        } else if (mPageInstance instanceof INativePage) {
            return "native_page_" + mPageInstance.getClass().getSimpleName() + "_" + mPageInstance.hashCode();
        }
        return "unknown_page";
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
    public void regEvent(GlobalEvent event) {
        mEvents.add(event);
    }

    @Override
    public List<GlobalEvent> getRegEvents() {
        // Returns the live list, so callers can change it directly.
        return mEvents;
    }

    @Override
    public void release() {
        // Clears only the events; the wrapped instance and type stay.
        mEvents.clear();
    }


    private Object mPageInstance;
    private String mPageType = DEFAULT_PAGE_TYPE;
    private List<GlobalEvent> mEvents =  new LinkedList<>();


    /**
     * Private, so Builder is the only way to create a Page.
     */
    private Page() {
    }

    public static class Builder {

        private String pageType = DEFAULT_PAGE_TYPE;
        private Object pageInstance;

        public static Builder get() {
            return new Builder();
        }

        public Builder page(Object pageInstance) {
            this.pageInstance = pageInstance;
            return this;
        }

        public Builder type(String pageType) {
            // Null or empty input resets to DEFAULT_PAGE_TYPE, which findPage never matches by
            // type.
            if (TextUtils.isEmpty(pageType)){
                this.pageType = DEFAULT_PAGE_TYPE;
            } else {
                this.pageType = pageType;
            }
            return this;
        }

        public Page build() {
            // Each build makes a new Page with its own empty event list.
            Page page = new Page();
            page.mPageInstance = pageInstance;
            page.mPageType = pageType;
            return page;
        }
    }

}
