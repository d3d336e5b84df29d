/*
 * Weex module that lets a script register for, send and drop events held by EventCenter. Each
 * method wraps the calling Weex instance in a Page whose id has the form weex_page_<instanceId>,
 * and that id is how the instance is matched to pages EventCenter already holds. Malformed JSON in
 * register or send only prints a stack trace, and nothing is registered or sent.
 */
package com.milavan.wireless.sdk.platform.event.weex;

import com.milavan.wireless.sdk.platform.event.Event;
import com.milavan.wireless.sdk.platform.event.EventCenter;
import com.milavan.wireless.sdk.platform.event.page.IPage;
import com.milavan.wireless.sdk.platform.event.page.Page;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPlatformEventModule extends WXModule {

    @JSMethod
    public void register(String param, final JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);

            Event event = Event.Builder.get()
                    .eventId(WXParamConvert.getEventIdFromWeex(jsonObject))
                    .extras(WXParamConvert.getEventExtrasFromWeex(jsonObject))
                    .flow("REGISTER")
                    .fromPage(Page.Builder.get().page(mWXSDKInstance).build())
                    .build();

            // The page type comes from data.from.type2 in the same JSON; the event's fromPage is a
            // separate Page built without a type.
            IPage page = Page.Builder.get().page(mWXSDKInstance).type(WXParamConvert.getPageTypeFromWeex(jsonObject)).build();
            // The lookup goes by id alone, so when a page for this instance already exists, its
            // stored type wins over the type parsed here.
            IPage existPage = EventCenter.getInstance().findPage(page.getId());
            if (existPage != null) { // 必须使用优先已有的那个page进行监听注册
                page = existPage;
            }

            EventCenter.getInstance().register(page, event);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void send(String param, final JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);

            Map<String,Object> extras = new HashMap<>();
            // The whole raw JSON string, not the parsed data object, is passed on under "data".
            extras.put("data",param);

            // to.type2 is used directly as a page id. If no page has that id, the sender's own
            // page becomes the target, and the target stays null when that is not found either.
            IPage toPage = EventCenter.getInstance().findPage(WXParamConvert.getToPage(jsonObject));
            if (toPage == null) {
                toPage = EventCenter.getInstance().findPage(Page.Builder.get().page(mWXSDKInstance).build().getId());
            }

            Event event = Event.Builder.get()
                    .eventId(WXParamConvert.getEventIdFromWeex(jsonObject))
                    .fromPage(Page.Builder.get().page(mWXSDKInstance).build())
                    .toPage(toPage)
                    .extras(extras)
                    .build();

            EventCenter.getInstance().sendEvent(event);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void unregister(final JSCallback callback) {
        // A new Page over this instance has the same id as the one used in register.
        EventCenter.getInstance().unregister(Page.Builder.get().page(mWXSDKInstance).build());
    }

}
