/*
 * Offers a location picker to hybrid pages under the "bgx" domain. chooseLocation asks for
 * location permission and, once it is granted, opens PoiSearchActivity with request code 1.
 * onActivityResult receives the chosen point and returns its area and address to the page.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;
import com.milavan.cs.map.poi.PoiSearchActivity;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

/**
 * 功能：地图相关的功能
 */
@HeDomain(name = "bgx")
public class BgxHxAMap extends CustomApi {
    /**
     * 选择位置
     */
    @HeMethod
    public void chooseLocation(final IHybridContext hybridContext) {
        PermissionChecker.actionNormal(hybridContext.getContext(),
                "location", new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean isSuccess, PermissionTrigger permission) {
                        // Only a granted permission launches the picker.
                        if (isSuccess) {
                            Intent intent = new Intent(hybridContext.getContext(), PoiSearchActivity.class);
                            ActivityForResultUtil.startActivityForResult(hybridContext, 1, intent, null);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data, IHybridContext context) {
        super.onActivityResult(reqCode, resultCode, data, context);
        // Request code 1 ties this result to the picker launched above; cancelled or unrelated
        // results go only to the superclass.
        if (Activity.RESULT_OK == resultCode && reqCode == 1) {
            // The picker returns its choice as a parcelable AMap PoiItem under "selectedPoi"; when
            // that item is missing, no reply is sent.
            PoiItem selectedPoi = data.getParcelableExtra("selectedPoi");
            if (selectedPoi != null) {
                JSONObject params = new JSONObject();
                params.put("adName", selectedPoi.getAdName());
                params.put("provinceName", selectedPoi.getProvinceName());
                params.put("cityName", selectedPoi.getCityName());
                // The page receives the POI's snippet text as the address.
                params.put("address", selectedPoi.getSnippet());
                _success(context, params);
            }
        }
    }

}
