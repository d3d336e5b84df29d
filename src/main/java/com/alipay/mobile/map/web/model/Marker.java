/*
 * Represents one map marker that is drawn in one of two modes: in web mode (no pixel position set)
 * each change is sent to the web side through mMap.sendToWeb with the marker's id, while in pixel
 * mode (after setPositionByPixels) an ImageView and an optional info window view are placed in the
 * map's native marker layer by margins. Setters store the new value first and only act when the
 * marker is attached to a map, so a detached marker just keeps state. setPositionByPixels switches
 * to pixel mode and setPosition switches back, tearing down the native views. remove detaches the
 * marker, and destroy separately recycles the icon bitmap.
 */
package com.alipay.mobile.map.web.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.WebMapElement;
import com.alipay.mobile.map.web.core.WebCallback;
import com.alipay.mobile.map.web.core.WebID;
import com.alipay.mobile.map.web.core.WebLog;
import com.alipay.mobile.map.web.tools.BitmapUtils;
import com.alipay.mobile.map.web.widget.WebInfoWindow;

public class Marker extends WebMapElement {
    private static final String TAG = "Marker";

    /**
     * Obtained once in the constructor and sent as "id" in every message, so the web side can
     * match each message to this marker.
     */
    private String mId;

    /**
     * Anchor fractions of the icon width (U) and height (V) that sit on the marker's point; the
     * defaults put the bottom centre of the icon there.
     */
    private float mAnchorU = 0.5F;

    private float mAnchorV = 1.0F;

    private BitmapDescriptor mIcon;

    private String mTitle;

    private String mSnippet;

    private float mZIndex;

    private LatLng mPosition;

    private boolean mVisible = true;

    private Object mObject;

    private View mInfoWindow;

    /**
     * Records the requested info window state even while detached, so setTitle, setSnippet and
     * setPositionByPixels know whether to rebuild it.
     */
    private boolean mInfoWindowShown;

    private float mRotateAngle;

    /**
     * Non-null means pixel mode; many methods branch on this instead of on mIconByPixels.
     */
    private Point mPositionByPixels;

    /**
     * Native icon view in the map's marker layer, created only by setPositionByPixels and removed
     * by removeIconByPixels.
     */
    private ImageView mIconByPixels;

    /**
     * With null options the field defaults stay: anchor 0.5/1.0, visible true, and no icon, so
     * width and height read as 0. The rotate angle is never taken from the options.
     */
    public Marker(MarkerOptions markerOptions) {

        this.mId = WebID.INSTANCE.obtainID();

        if (markerOptions != null) {
            this.mIcon = markerOptions.getIcon();
            this.mTitle = markerOptions.getTitle();
            this.mSnippet = markerOptions.getSnippet();
            this.mZIndex = markerOptions.getZIndex();
            this.mPosition = markerOptions.getPosition();

            this.mAnchorU = markerOptions.getAnchorU();
            this.mAnchorV = markerOptions.getAnchorV();

            this.mVisible = markerOptions.isVisible();
        }
    }

    public String getId() {
        return mId;
    }

    /**
     * Returns the icon bitmap's pixel width, or 0 without an icon or bitmap; this feeds the web
     * setIcon message and both pixel layouts.
     */
    public int getWidth() {
        if (mIcon != null && mIcon.getBitmap() != null) {
            return mIcon.getBitmap().getWidth();
        } else {
            return 0;
        }
    }

    public int getHeight() {
        if (mIcon != null && mIcon.getBitmap() != null) {
            return mIcon.getBitmap().getHeight();
        } else {
            return 0;
        }
    }

    public  BitmapDescriptor getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Does nothing when already detached. The info window is hidden first because hideInfoWindow
     * needs mMap, and mMap is cleared last, so later setters only update fields. Icon and bitmap
     * stay until destroy.
     */
    public void remove() {
        if (mMap != null) {

            hideInfoWindow();

            JSONObject params = new JSONObject();
            params.put("id", mId);
            mMap.sendToWeb("map.marker.remove", params, new WebCallback() {
                @Override
                public void onComplete(JSONObject result) {
                    WebLog.d(TAG, "remove: onComplete -> " + result);
                }
            });

            removeIconByPixels();

            mMap.onRemove(this);

            mMap = null;
        }
    }

    /**
     * Detaches the native icon view from whatever ViewGroup holds it and drops the reference so a
     * later setPositionByPixels creates a new one.
     */
    private void removeIconByPixels() {
        if (mIconByPixels != null) {
            if (mIconByPixels.getParent() instanceof ViewGroup) {
                ((ViewGroup) mIconByPixels.getParent()).removeView(mIconByPixels);
            }
            mIconByPixels = null;
        }
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    public View getInfoWindow() {
        return mInfoWindow;
    }

    /**
     * Reads the view's current laid-out width, which is 0 until the view has been laid out.
     */
    public int getInfoWindowWidth() {
        if (mInfoWindow != null) {
            return mInfoWindow.getWidth();
        } else {
            return 0;
        }
    }

    public int getInfoWindowHeight() {
        if (mInfoWindow != null) {
            return mInfoWindow.getHeight();
        } else {
            return 0;
        }
    }

    /**
     * Uses the map's InfoWindowAdapter first and falls back to WebInfoWindow when there is no
     * adapter or it returns null. BitmapUtils.layout is run on the view before it is returned, and
     * callers read its width and height straight after.
     */
    private View createInfoWindow() {
        if (mMap == null) {
            return null;
        }
        View infoWindow = null;
        WebMap.InfoWindowAdapter adapter = mMap.getInfoWindowAdapter();
        if (adapter != null) {
            infoWindow = adapter.getInfoWindow(this);
        }
        if (infoWindow == null) {
            infoWindow = WebInfoWindow.fromMarker(mMap.getContext(), this);
        }
        BitmapUtils.layout(infoWindow);
        return infoWindow;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    /**
     * The shown flag is set even when detached. In pixel mode the view is built, given the click
     * listener, added to the marker layer and placed only once; a second call while a view exists
     * does nothing.
     */
    public void showInfoWindow() {
        mInfoWindowShown = true;
        if (mMap != null) {
            if (mPositionByPixels != null) {
                if (mInfoWindow == null) {
                    mInfoWindow = createInfoWindow();
                    mInfoWindow.setOnClickListener(new OnInfoWindowClickListener());
                    ViewGroup markerLayer = mMap.getMarkerLayer();
                    if (markerLayer != null && mInfoWindow != null) {
                        markerLayer.addView(mInfoWindow);
                    }
                    layoutInfoWindowByPixels();
                }
            } else {
                // In web mode the view is kept and only rebuilt on a title or snippet change, because
                // its size is sent to the web side. A later hide in web mode does not clear it.
                if (mInfoWindow == null) {
                    mInfoWindow = createInfoWindow();
                }
                JSONObject params = new JSONObject();
                params.put("id", mId);
                // The t value is a second id from WebID appended to the URL, so each show builds a
                // URL string distinct from the previous one.
                params.put("infoWindow", "https://web-map/marker/infoWindow?id="
                        + mId + "&t=" + WebID.INSTANCE.obtainID());
                params.put("infoWindowWidth", getInfoWindowWidth());
                params.put("infoWindowHeight", getInfoWindowHeight());
                mMap.sendToWeb("map.marker.showInfoWindow", params, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject result) {
                        WebLog.d(TAG, "showInfoWindow: onComplete -> " + result);
                    }
                });
            }
        }
    }

    /**
     * Pixel mode removes the view and drops it, so the next show builds a new one; web mode only
     * sends the hide message.
     */
    public void hideInfoWindow() {
        mInfoWindowShown = false;
        if (mMap != null) {
            if (mPositionByPixels != null) {
                if (mInfoWindow != null && mInfoWindow.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mInfoWindow.getParent()).removeView(mInfoWindow);
                }
                mInfoWindow = null;
            } else {
                JSONObject params = new JSONObject();
                params.put("id", mId);
                mMap.sendToWeb("map.marker.hideInfoWindow", params, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject result) {
                        WebLog.d(TAG, "hideInfoWindow: onComplete -> " + result);
                    }
                });
            }
        }
    }

    /**
     * Pixel mode swaps the bitmap on the existing view and re-lays out, and the info window is
     * re-laid out too because its margins depend on the icon size. Web mode sends a fresh icon URL
     * with the new size.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.mIcon = icon;
        if (mMap != null) {
            if (mIconByPixels != null) {
                mIconByPixels.setImageBitmap(mIcon != null ? mIcon.getBitmap() : null);
                layoutIconByPixels();
                if (mInfoWindow != null) {
                    layoutInfoWindowByPixels();
                }
            } else {
                JSONObject params = new JSONObject();
                params.put("id", mId);
                params.put("icon", "https://web-map/marker/icon?id="
                        + mId + "&t=" + WebID.INSTANCE.obtainID());
                params.put("width", getWidth());
                params.put("height", getHeight());
                mMap.sendToWeb("map.marker.setIcon", params, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject result) {
                        WebLog.d(TAG, "setIcon: onComplete -> " + result);
                    }
                });
            }
        }
    }

    /**
     * Hiding in pixel mode also hides the info window, which clears the shown flag, so making the
     * marker visible again does not bring the info window back.
     */
    public void setVisible(boolean visible) {
        this.mVisible = visible;
        if (mMap != null) {
            if (mPositionByPixels != null) {
                if (!mVisible) {

                    if (mIconByPixels != null) {
                        mIconByPixels.setVisibility(View.GONE);
                    }

                    hideInfoWindow();
                } else {

                    if (mIconByPixels != null) {
                        mIconByPixels.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                JSONObject params = new JSONObject();
                params.put("id", mId);
                params.put("visible", mVisible);
                mMap.sendToWeb("map.marker.setVisible", params, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject result) {
                        WebLog.d(TAG, "setVisible: onComplete -> " + result);
                    }
                });
            }
        }
    }

    /**
     * Only rebuilds when the info window is shown; otherwise the new title is picked up the next
     * time it is created.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        if (mInfoWindowShown) {
            updateInfoWindow();
        }
    }

    public void setSnippet(String snippet) {
        this.mSnippet = snippet;
        if (mInfoWindowShown) {
            updateInfoWindow();
        }
    }

    /**
     * Pixel mode rebuilds only if a view exists. The new view is inserted at the old view's index
     * before the old one is removed, so its stacking among the marker layer's children stays the
     * same. Web mode always recreates the view and resends its URL and size.
     */
    private void updateInfoWindow() {
        if (mMap != null) {
            if (mPositionByPixels != null) {
                if (mInfoWindow != null) {
                    View newInfoWindow = createInfoWindow();
                    newInfoWindow.setOnClickListener(new OnInfoWindowClickListener());
                    ViewGroup markerLayer = mMap.getMarkerLayer();
                    if (markerLayer != null && newInfoWindow != null) {
                        int index = markerLayer.indexOfChild(mInfoWindow);
                        markerLayer.addView(newInfoWindow, index);
                        markerLayer.removeView(mInfoWindow);
                    }
                    mInfoWindow = newInfoWindow;
                    layoutInfoWindowByPixels();
                }
            } else {
                mInfoWindow = createInfoWindow();
                JSONObject params = new JSONObject();
                params.put("id", mId);
                params.put("infoWindow", "https://web-map/marker/infoWindow?id="
                        + mId + "&t=" + WebID.INSTANCE.obtainID());
                params.put("infoWindowWidth", getInfoWindowWidth());
                params.put("infoWindowHeight", getInfoWindowHeight());
                mMap.sendToWeb("map.marker.updateInfoWindow", params, new WebCallback() {
                    @Override
                    public void onComplete(JSONObject result) {
                        WebLog.d(TAG, "updateInfoWindow: onComplete -> " + result);
                    }
                });
            }
        }
    }

    /**
     * Switches back to web mode: in pixel mode the info window and native icon are removed and the
     * pixel point cleared before the geographic position is sent. Visibility is sent along with
     * the position. A null position throws when attached, because its fields are read.
     */
    public void setPosition(LatLng position) {
        this.mPosition = position;
        if (mMap != null) {

            if (mPositionByPixels != null) {

                hideInfoWindow();

                removeIconByPixels();
                mPositionByPixels = null;
            }

            JSONObject params = new JSONObject();
            params.put("id", mId);
            params.put("lat", mPosition.latitude);
            params.put("lng", mPosition.longitude);
            params.put("visible", mVisible);
            mMap.sendToWeb("map.marker.setPosition", params, new WebCallback() {
                @Override
                public void onComplete(JSONObject result) {
                    WebLog.d(TAG, "setPosition: onComplete -> " + result);
                }
            });
        }
    }

    /**
     * Switches to pixel mode; the point is stored even when detached, so later calls take the
     * pixel-mode branches.
     */
    public void setPositionByPixels(int x, int y) {
        mPositionByPixels = new Point(x, y);
        if (mMap != null) {
            JSONObject params = new JSONObject();
            params.put("id", mId);
            mMap.sendToWeb("map.marker.setPositionByPixels", params, new WebCallback() {
                @Override
                public void onComplete(JSONObject result) {
                    WebLog.d(TAG, "setPositionByPixels: onComplete -> " + result);
                }
            });

            // The native icon view is only created once. Later calls with a new point re-run
            // layoutIconByPixels, so the existing view moves to the new margins.
            if (mIconByPixels == null) {
                FrameLayout markerLayer = mMap.getMarkerLayer();
                mIconByPixels = new ImageView(markerLayer.getContext());
                mIconByPixels.setImageBitmap(mIcon != null ? mIcon.getBitmap() : null);
                mIconByPixels.setOnClickListener(new OnClickListener());
                markerLayer.addView(mIconByPixels);
            }
            layoutIconByPixels();

            // The info window is rebuilt, not just moved, so it is laid out again at the new
            // point.
            if (mInfoWindowShown) {
                updateInfoWindow();
            }
        }
    }

    /**
     * Sent to the web side in both modes; the native views in pixel mode are not reordered.
     */
    public void setZIndex(float zIndex) {
        this.mZIndex = zIndex;
        if (mMap != null) {
            JSONObject params = new JSONObject();
            params.put("id", mId);
            params.put("zIndex", mZIndex);
            mMap.sendToWeb("map.marker.setZIndex", params, new WebCallback() {
                @Override
                public void onComplete(JSONObject result) {
                    WebLog.d(TAG, "setZIndex: onComplete -> " + result);
                }
            });
        }
    }

    /**
     * Puts the anchor point of the icon on the pixel point. Example: a 40x60 icon with anchor
     * 0.5/1.0 at (200,300) gives leftMargin 200-20=180 and topMargin 300-60=240, so the bottom
     * centre is at the point.
     */
    private void layoutIconByPixels() {
        if (mPositionByPixels != null && mIconByPixels != null) {
            int w = getWidth();
            int h = getHeight();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
            layoutParams.leftMargin = mPositionByPixels.x - (int) (w * mAnchorU);
            layoutParams.topMargin = mPositionByPixels.y - (int) (h * mAnchorV);
            mIconByPixels.setLayoutParams(layoutParams);
        }
    }

    /**
     * Centres the info window horizontally on the icon and puts its bottom edge on the icon's top
     * edge. Example: icon 40x60, anchor 0.5/1.0, window 100x50 at (200,300) gives leftMargin
     * 200-20+20-50=150 and topMargin 300-60-50=190.
     */
    private void layoutInfoWindowByPixels() {
        if (mPositionByPixels != null && mInfoWindow != null) {

            int infoWindowWidth = getInfoWindowWidth();
            int infoWindowHeight = getInfoWindowHeight();
            int iconWidth = getWidth();
            int iconHeight = getHeight();

            FrameLayout.LayoutParams layoutParams
                    = new FrameLayout.LayoutParams(infoWindowWidth, infoWindowHeight);
            layoutParams.leftMargin = mPositionByPixels.x - (int) (iconWidth * mAnchorU) + iconWidth / 2 - infoWindowWidth / 2;
            layoutParams.topMargin = mPositionByPixels.y - (int) (iconHeight * mAnchorV) - infoWindowHeight;
            mInfoWindow.setLayoutParams(layoutParams);
        }
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    /**
     * Sent to the web side in both modes; the native icon view is not rotated.
     */
    public void setRotateAngle(float angle) {
        this.mRotateAngle = angle;
        if (mMap != null) {
            JSONObject params = new JSONObject();
            params.put("id", mId);
            params.put("rotateAngle", mRotateAngle);
            mMap.sendToWeb("map.marker.setRotateAngle", params, new WebCallback() {
                @Override
                public void onComplete(JSONObject result) {
                    WebLog.d(TAG, "setRotateAngle: onComplete -> " + result);
                }
            });
        }
    }

    /**
     * Recycles the icon bitmap unless already recycled and drops the icon, so getWidth and
     * getHeight then return 0. It neither removes views nor informs the web side, so remove is a
     * separate call.
     */
    public void destroy() {
        if (mIcon != null) {
            Bitmap bitmap = mIcon.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mIcon = null;
        }
    }

    /**
     * Attached only to pixel-mode info window views; it forwards to the map's listener only while
     * attached.
     */
    class OnInfoWindowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mMap != null && mMap.getOnInfoWindowClickListener() != null) {
                mMap.getOnInfoWindowClickListener().onInfoWindowClick(Marker.this);
            }
        }
    }

    /**
     * Attached to the native icon view in pixel mode; it forwards the click to the map's marker
     * click listener while attached.
     */
    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mMap != null && mMap.getOnMarkerClickListener() != null) {
                mMap.getOnMarkerClickListener().onMarkerClick(Marker.this);
            }
        }
    }
}
