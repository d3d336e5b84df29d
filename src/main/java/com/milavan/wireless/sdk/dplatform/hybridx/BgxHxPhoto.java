/*
 * Lets hybrid pages open the native photo editor and get back the remote path of the edited image.
 * recallNativeComponent handles only the "photoEdit" component: it starts PhotoActivity under
 * request code 999 and carries the caller's JSON params. onActivityResult picks up that request
 * code, uploads the returned image file and answers through the hybrid context it receives, using
 * either _success or _failure. The fixed request code is the only link between the two methods.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.photo.PhotoActivity;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

import java.util.Map;

@HeDomain(name = "bgx")
public class BgxHxPhoto extends CustomApi {
    @HeMethod
    public void recallNativeComponent(IHybridContext hybridContext) {
        JSONObject params = JSON.parseObject(hybridContext.getParams());
        if (params.containsKey("component")) {
            String component = params.getString("component");
            // Only the exact value "photoEdit" is handled; a missing key, an empty string or any
            // other component starts nothing.
            if (!TextUtils.isEmpty(component) && component.equals("photoEdit")) {
                JSONObject fp = params.getJSONObject("params");
                // A missing "params" object becomes an empty one, so the needCrop default below
                // can still be applied.
                if (fp == null) {
                    fp = new JSONObject();
                }
                // An explicit needCrop from the caller, even false, is kept; only an absent key
                // defaults to true.
                if (!fp.containsKey("needCrop")) {
                    fp.put("needCrop", true);
                }
                Intent intent = new Intent(hybridContext.getActivity(), PhotoActivity.class);
                intent.putExtra("params", fp.toJSONString());
                // Request code 999 must match the check in onActivityResult, or the result is
                // never uploaded.
                ActivityForResultUtil.startActivityForResult(hybridContext, 999, intent, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext hybridContext) {
        super.onActivityResult(requestCode, resultCode, data, hybridContext);
        // Results for other request codes are left to the superclass handling above.
        if (requestCode == 999) {
            // no result data when the photo screen is cancelled
            if (data == null || data.getExtras() == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            // The local file path comes from the "imagePath" extra and is uploaded under the
            // "sop-img" label.
            final String path = bundle.getString("imagePath");
            UploadUtils.uploadPhoto(hybridContext.getContext(), path, "sop-img", new RequestListener() {
                @Override
                public void onResponse(CNWXResponse cnwxResponse) {
                    // Success needs a non-null response, its success flag and non-null data;
                    // anything else reports code "-1" with an empty message.
                    if (cnwxResponse != null && cnwxResponse.success && cnwxResponse.data != null) {
                        try {
                            // The response data is expected to be a Map with a "remoteFilePath"
                            // entry, and the reply becomes {"remotePath": value}.
                            Map result = (Map) cnwxResponse.data;
                            if (result != null) {
                                String remotePath = (String) result.get("remoteFilePath");
                                JSONObject data = new JSONObject();
                                data.put("remotePath", remotePath);
                                _success(hybridContext, data);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        _failure(hybridContext, "-1", "");
                    }
                }
            });
        }
    }
}
