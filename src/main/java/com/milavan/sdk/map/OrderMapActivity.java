/*
 * Shows locally stored orders as pins on an AMap map, while a Weex page loads asynchronously into
 * the wx_container view and draws the rest of the screen. onCreate starts that render and then
 * calls showOrders. showOrders reads every stored OrderNew and calls mark, which places one pin
 * for each order that has usable sender coordinates. getBitmap picks each pin's image from the
 * order's deadlines, compared against server time. Tapping a pin hands its order to the Weex page
 * as a global event, so the Weex instance created in onCreate must exist before any marker click,
 * and lifecycle callbacks are relayed to that same instance.
 */
package com.milavan.sdk.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.OrderNew;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.multi.operate.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMapActivity extends MapActivity implements IWXRenderListener {
    private WXSDKInstance mWXSDKInstance;
    private ViewGroup mContainer;
    /**
     * Base hosts for the page script. getWeexUrl uses the first in the online environment and the
     * second in any other, then appends mapUrl.
     */
    private static final String V2_WEEX_HOST_RELEASE = "https://cdn.example/courier-products/courier-sdk-v2";
    private static final String V2_WEEX_HOST_PRE = "http://assets-pre.example/courier-products/courier-sdk-v2";
    private static final String mapUrl = "/6.7.01041436/order/my-order-list/order-map.js";
    private static final int SECOND = 1000;
    /**
     * Milliseconds in one minute, 60,000. getBitmap uses 30 * MINUTE = 1,800,000 ms as the
     * near-deadline window.
     */
    private static final int MINUTE = 60 * SECOND;

    public static void launch(Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }

        context.startActivity(new Intent(context, OrderMapActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContainer = (ViewGroup) findViewById(R.id.wx_container);
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        // Rendering is asynchronous, and the root view arrives later through onViewCreated.
        // Markers are placed at once by showOrders below, so they do not wait for the page.
        mWXSDKInstance.renderByUrl("order-map", getWeexUrl(), null, null, WXRenderStrategy.APPEND_ASYNC);
        showOrders();

    }

    /**
     * Render errors and render or refresh completions are ignored, so a failed page load produces
     * no visible reaction here.
     */
    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // Android throws when a view that already has a parent is added again, so the view is
        // attached only when it is free. Layout is requested either way.
        if (view.getParent() == null) {
            mContainer.addView(view);
        }
        mContainer.requestLayout();
    }

    private String getWeexUrl() {
        if (CourierSDK.instance().getSdkEnv() == SDKEnv.ONLINE) {
            return V2_WEEX_HOST_RELEASE + mapUrl;
        } else {
            return V2_WEEX_HOST_PRE + mapUrl;
        }
    }

    private void showOrders() {
        // A null or empty query result places no markers, but the click listener below is still
        // installed.
        List<OrderNew> orders = LiteOrmManager.getInstance().query(OrderNew.class);
        if (orders != null && orders.size() > 0) {
            for (OrderNew order : orders) {
                mark(order);
            }
        }
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers created by mark carry an OrderNew as their object. A click on any
                // other marker is consumed without an event.
                Object object = marker.getObject();
                if (object != null && object instanceof OrderNew) {
                    OrderNew order = (OrderNew) object;
                    Map<String, Object> map = new HashMap<>();
                    map.put("data", order);
                    // The Weex page receives the order under the key "data" through the global
                    // event "openOrderDetail".
                    mWXSDKInstance.fireGlobalEventCallback("openOrderDetail", map);
                }
                // Returning true marks every click as handled, so AMap skips its default marker
                // behaviour.
                return true;
            }
        });
    }

    protected void mark(OrderNew order) {
        // Orders with no sender, or with an empty sender latitude or longitude, get no marker.
        if (order.sender == null
                || TextUtils.isEmpty(order.sender.latitude)
                || TextUtils.isEmpty(order.sender.longitude)) {
            return;
        }
        // Coordinates are stored as text, and a non-numeric one makes parseDouble throw. The
        // exception is printed and only that order is skipped, so the loop in showOrders
        // continues. For example, latitude "31.2" and longitude "121.5" give LatLng(31.2, 121.5),
        // with latitude first.
        try {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(Double.parseDouble(order.sender.latitude), Double.parseDouble(order
                    .sender.longitude)));
            markerOption.title(order.sender.address);
            markerOption.draggable(true);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(order)));
            Marker marker = mAMap.addMarker(markerOption);
            // Attaching the order lets the click listener recover it from the tapped marker.
            marker.setObject(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Chooses one of three pin images and renders an off-screen ImageView into a Bitmap for the
     * marker icon. An order with a done-period end, or with no expected end, gets the normal pin.
     */
    private Bitmap getBitmap(OrderNew order) {
        ImageView imageView = new ImageView(this);
        if (TextUtils.isEmpty(order.donePeroidEnd)) {
            // The comparison uses the SDK's server time, not the device clock.
            long currentServerTimeMilli = CourierSDK.instance().getServerTimeMillis();
            if (TextUtils.isEmpty(order.expectPeroidEnd)) {
                imageView.setImageResource(R.drawable.cn_order_location_normal);
            } else {
                try {
                    long expectTimeMilli = Long.parseLong(
                            order.expectPeroidEnd);
                    // expectPeroidEnd is parsed as a millisecond time in the same unit as the
                    // server time. Example: a deadline 20 minutes ahead leaves 1,200,000 ≤
                    // 1,800,000, which gives the coming-timeout pin. A deadline 31 minutes ahead
                    // gives the normal pin, and one at or past the current time gives the timeout
                    // pin.
                    if (currentServerTimeMilli >= expectTimeMilli) {
                        imageView.setImageResource(R.drawable.cn_order_location_timeout);
                    } else if ((expectTimeMilli - currentServerTimeMilli) <= (30 * MINUTE)) {
                        imageView.setImageResource(R.drawable.cn_order_location_coming_timeout);
                    } else {
                        imageView.setImageResource(R.drawable.cn_order_location_normal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageView.setImageResource(R.drawable.cn_order_location_normal);
                }
            }
        } else {
            imageView.setImageResource(R.drawable.cn_order_location_normal);
        }
        // UNSPECIFIED specs let the view take its drawable's own size. Both measure and layout
        // must run before the drawing cache can hold the image.
        imageView.measure(View.MeasureSpec
                        .makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec
                        .makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
        imageView.layout(0, 0,
                imageView.getMeasuredWidth(),
                imageView.getMeasuredHeight());
        imageView.buildDrawingCache();
        return imageView.getDrawingCache();
    }

    /**
     * Resume, pause, stop and destroy are forwarded so the Weex page follows the activity's
     * lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }
}
