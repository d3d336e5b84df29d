/*
 * Answers the bridge action getMenuButtonBoundingClientRect by measuring two title-bar child views
 * and returning their screen rectangles. onPrepare registers the action, and handleEvent looks up
 * the views by id and puts each measured view's bounds into one JSON object, which it sends back
 * through the bridge context.
 */
package com.alipay.mobile.nebulaappproxy.plugin.tinymenu;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * 获取菜单按钮位置插件
 */
public class H5MenuButtonPlugin extends H5SimplePlugin {
    /**
     * The action name that onPrepare registers with the filter and that handleEvent compares
     * against.
     */
    public static final String GET_MENU_BUTTON = "getMenuButtonBoundingClientRect";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this registration the container would not route the action to handleEvent.
        filter.addAction(GET_MENU_BUTTON);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (GET_MENU_BUTTON.equals(action)) {
            // Both views are looked up inside this title-bar content view, so a missing content
            // view ends the call with an INVALID_PARAM error instead of an empty result.
            View titleBarView = event.getH5page().getH5TitleBar().getContentView();
            if (titleBarView == null) {
                H5Log.e("H5MenuButtonPlugin", "h5page titleBar is null.");
                context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "h5page titleBar is null.");
                return true;
            }
            JSONObject jsonObject = new JSONObject();
            // The view with id 104 fills the keys prefixed "collect"; if it is absent or not yet
            // laid out, those keys are left out.
            View view1 = titleBarView.findViewById(104);
            if (view1 != null) {
                int height1 = view1.getHeight();
                // A height of 0 is taken to mean the view has not been laid out or is not shown,
                // so no bounds are reported for it.
                if (height1 != 0) {
                    int width1 = view1.getWidth();
                    int[] locationX1 = {0, 0};
                    view1.getLocationOnScreen(locationX1);
                    int x1 = locationX1[0];
                    int y1 = locationX1[1];
                    jsonObject.put("collectHeight", height1);
                    jsonObject.put("collectWidth", width1);
                    jsonObject.put("collectTop", y1);
                    // Right and bottom are derived from the screen origin; for example, a view at
                    // (900, 60) that is 80 wide and 32 high gives right 980 and bottom 92.
                    jsonObject.put("collectRight", x1 + width1);
                    jsonObject.put("collectLeft", x1);
                    jsonObject.put("collectBottom", y1 + height1);
                }
            }
            // The view with id 103 fills the unprefixed keys; when neither view qualifies, an
            // empty object is still sent as the result.
            View view = titleBarView.findViewById(103);
            if (view != null) {
                int height = view.getHeight();
                if (height != 0) {
                    int width = view.getWidth();
                    int[] locationX = {0, 0};
                    view.getLocationOnScreen(locationX);
                    int x = locationX[0];
                    int y = locationX[1];
                    jsonObject.put("height", height);
                    jsonObject.put("width", width);
                    jsonObject.put("left", x);
                    jsonObject.put("right", x + width);
                    jsonObject.put("bottom", y + height);
                    jsonObject.put("top", y);
                }
            }
            context.sendBridgeResult(jsonObject);
        }
        return true;
    }


}
