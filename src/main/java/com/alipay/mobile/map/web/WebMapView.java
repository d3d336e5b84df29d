package com.alipay.mobile.map.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.web.core.WebBridge;
import com.alipay.mobile.map.web.core.WebCallback;
import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.GroundOverlay;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;
import com.alipay.mobile.map.web.model.Marker;
import com.alipay.mobile.map.web.tools.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The view of a {@link WebMap}: a web view (child 0) loads the page whose script engine draws the
 * map; the page is not part of this tree. The map is created once the page has finished loading
 * and loaded when the page reports "map.onLoad". The page loads marker icons, info windows and
 * ground overlay images from https://web-map/... URLs, answered here as PNG images, and reports
 * camera moves and clicks as events.
 */
public class WebMapView extends FrameLayout {

    private final WebView mWebView;
    private final WebBridge mBridge;
    private final WebMap mMap;

    public WebMapView(Context context, String pageUrl) {
        super(context);
        mMap = new WebMap(this);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBridge = new WebBridge(mWebView, new WebBridge.OnEventListener() {
            @Override
            public void onEvent(String event, JSONObject data) {
                onPageEvent(event, data);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mMap.onMapCreate();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return image(url);
            }
        });
        mWebView.loadUrl(pageUrl);
    }

    public WebMap getMap() {
        return mMap;
    }

    public void sendToWeb(String command, JSONObject args, WebCallback callback) {
        mBridge.send(command, args, callback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMap.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMap.onDetachedFromWindow();
    }

    private static LatLng latLng(JSONObject json) {
        return json == null ? null : new LatLng(json.getDoubleValue("lat"), json.getDoubleValue("lng"));
    }

    private void onPageEvent(String event, JSONObject data) {
        String id = data.getString("id");
        Marker marker = id != null ? mMap.findMarkerById(id) : null;
        switch (event) {
            case "map.onLoad":
                mMap.onMapLoad();
                break;
            case "map.onCameraChange":
            case "map.onCameraChangeFinish":
                CameraPosition position = new CameraPosition(latLng(data), data.getFloatValue("zoom"),
                        data.getFloatValue("tilt"), data.getFloatValue("bearing"));
                mMap.setCameraPosition(position);
                JSONObject bounds = data.getJSONObject("bounds");
                if (bounds != null) {
                    mMap.setBounds(new LatLngBounds(latLng(bounds.getJSONObject("southwest")),
                            latLng(bounds.getJSONObject("northeast"))));
                }
                WebMap.OnCameraChangeListener cameraListener = mMap.getOnCameraChangeListener();
                if (cameraListener != null && event.endsWith("Finish")) {
                    cameraListener.onCameraChangeFinish(position);
                } else if (cameraListener != null) {
                    cameraListener.onCameraChange(position);
                }
                break;
            case "map.onClick":
                if (mMap.getOnMapClickListener() != null) {
                    mMap.getOnMapClickListener().onMapClick(latLng(data));
                }
                break;
            case "map.marker.onClick":
                if (marker != null && mMap.getOnMarkerClickListener() != null) {
                    mMap.getOnMarkerClickListener().onMarkerClick(marker);
                }
                break;
            case "map.marker.onInfoWindowClick":
                if (marker != null && mMap.getOnInfoWindowClickListener() != null) {
                    mMap.getOnInfoWindowClickListener().onInfoWindowClick(marker);
                }
                break;
        }
    }

    /** The PNG the page asks for by element id, or null (the request goes on) when there is none. */
    private WebResourceResponse image(String url) {
        Uri uri = Uri.parse(url);
        if (!WebMap.DOMAIN.equals(uri.getHost())) {
            return null;
        }
        String id = uri.getQueryParameter("id");
        if (id == null) {
            return null;
        }
        Marker marker = mMap.findMarkerById(id);
        GroundOverlay overlay = mMap.findGroundOverlayById(id);
        Bitmap bitmap = null;
        if (WebMap.PATH_MARKER_ICON.equals(uri.getPath()) && marker != null && marker.getIcon() != null) {
            bitmap = marker.getIcon().getBitmap();
        } else if (WebMap.PATH_MARKER_INFO_WINDOW.equals(uri.getPath()) && marker != null) {
            View window = marker.getInfoWindow();
            bitmap = window != null ? drawOnMainThread(window) : null;
        } else if (WebMap.PATH_GROUND_OVERLAY_IMAGE.equals(uri.getPath()) && overlay != null
                && overlay.getImage() != null) {
            bitmap = overlay.getImage().getBitmap();
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new WebResourceResponse("image/png", null, new ByteArrayInputStream(png.toByteArray()));
    }

    /** Draws the view on the main thread and waits for the result; null when it has no size. */
    private static Bitmap drawOnMainThread(final View window) {
        FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return window.getWidth() > 0 && window.getHeight() > 0 ? BitmapUtils.draw(window) : null;
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            return null;
        }
    }
}
