/*
 * Exposes a Weex component whose host is an OctopusView frame. The component is sized by
 * OctopusContentBoxMeasurement and filled with a banner when its "ad_name" attribute names the one
 * supported ad. Weex builds it through the four-argument constructor, creates the host via
 * initComponentHostView, then pushes attribute values into the @WXComponentProp setters. The
 * "type" value is only stored, for reading back through getViewTypes.
 */
package com.milavan.weexoctopus;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.octopussdk.uikit.banner.BannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class OctopusComponent extends WXComponent<OctopusView> {

    /**
     * Stays null until setType receives a non-empty string; an empty or null value leaves the last
     * stored type in place.
     */
    private String mViewType = null;

    public OctopusComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        // Installed here so that every instance, from either constructor, gets the width-driven
        // height rule instead of default measurement.
        this.setContentBoxMeasurement(new OctopusContentBoxMeasurement(this));
    }

    public OctopusComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        // Delegates with type 0 so both construction paths share the measurement setup.
        this(instance, parent, 0, basicComponentData);
    }

    @Override
    protected OctopusView initComponentHostView(Context context) {
        return new OctopusView(context);
    }

    public String getViewTypes() {
        return mViewType;
    }

    @WXComponentProp(name = "type")
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) return;
        mViewType = type;
    }

    @WXComponentProp(name = "ad_name")
    public void setAdName(String adName) {
        if (TextUtils.isEmpty(adName)) return;

        // Only the exact name "yunhu_banner" produces content, and any other non-empty name is
        // ignored. Each matching call appends one more BannerView to the host frame.
        if(adName.equals("yunhu_banner")){
            BannerView bannerView = BannerView.newInstance(getContext(), null, "yunhu_banner");
            getHostView().addView(bannerView);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        return super.setProperty(key, param);
    }
}
