/*
 * Exposes image features to hybrid pages under the "image" domain: choosing an image, a multi-shot
 * camera, previewing a set of URLs and saving an image by URL. Each HeMethod parses its arguments,
 * calls the HxImageSdk singleton and reports back to the page. chooseImage, mutilCamera and
 * saveImage are asynchronous: the context is captured by an anonymous listener, and the answer is
 * sent whenever the service calls onSuccess or onFail. previewImage answers right after it hands
 * off to the service.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.PreviewImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.SaveImgListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.ArrayList;
import java.util.Map;

@HeDomain(name = "image")
public class HxImageApi extends CustomApi {
    private static final String TAG = "HxImageApi";
    @HeMethod
    public void chooseImage(final IHybridContext context) {
        // Parses the raw parameter string straight into ChooseImageParams with fastjson, and the
        // parsed object goes to the service as it is.
        ChooseImageParams params = JSONObject.parseObject(context.getParams(), ChooseImageParams.class);
        try {
            // The context is final so that the listener can report the result later, after this
            // method has already returned.
            HxImageSdk.getInstance().chooseImage(context.getActivity(), params, new ChooseImgListener() {
                @Override
                public void onSuccess(String path, String uri) {
                    JSONObject object = new JSONObject();
                    object.put("path", path);
                    object.put("uri", uri);
                    // The response shape is {"path": ..., "uri": ...}.
                    _success(context, object);
                }

                @Override
                public void onFail(int code, String error) {
                    // Service error codes are integers, and they are turned into strings to match
                    // the string codes used by _failure elsewhere.
                    _failure(context, String.valueOf(code), error);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void mutilCamera(final IHybridContext context) {
        String params =context.getParams();
        MutilCameraParams mutilCameraParams =null;
        // Any parse exception is swallowed so that it falls through to the null check below and
        // becomes a "-1" failure instead of escaping.
        try {
            mutilCameraParams=JSONObject.parseObject(params, MutilCameraParams.class);
        }catch (Exception e){

        }
        // This covers both a parse that threw and a parse that yielded null.
        if(mutilCameraParams==null){
            _failure(context, "-1", "参数解析出错");
            return;
        }
        try {
            HxImageSdk.getInstance().multiCamera(context.getActivity(), mutilCameraParams, new MutilCameraListener() {
                @Override
                public void onSuccess(ArrayList<Map<String, Object>> resultArrayList) {
                    // The list of maps makes a round trip through a JSON string so that nested
                    // values become fastjson JSONObject and JSONArray instances, and the page
                    // receives {"result": [...]}.
                    JSONArray resultobject = JSONArray.parseArray(JSON.toJSONString(resultArrayList));
                    JSONObject object = new JSONObject();
                    object.put("result", resultobject);
                    _success(context, object);
                }

                @Override
                public void onFail(int code, String error) {
                    _failure(context, String.valueOf(code), error);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void previewImage(IHybridContext context) {
        PreviewImageParams params = JSONObject.parseObject(context.getParams(), PreviewImageParams.class);
        // At least one URL is required: a missing body, a missing urls field or an empty list all
        // fail with "1000".
        if (params == null || params.urls == null || params.urls.size() == 0) {
            _failure(context, "1000", "参数不对");
            return;
        }
        try {
            // current is passed as the index of the image to show first within urls.
            HxImageSdk.getInstance().previewImage(context.getActivity(), params.current, params.urls);
            JsonUtil response = new JsonUtil();
            // Success is reported as soon as previewImage returns, so it confirms the hand-off,
            // not that the preview was viewed or closed.
            response.addParamBoolean("success", true);
            _success(context, response.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void saveImage(final IHybridContext context) {
        // Unlike the other methods, the arguments here are read through _getParams and JsonUtil,
        // and an absent url defaults to null and fails with "1000".
        JsonUtil requestParams = new JsonUtil(_getParams(context));
        String url = requestParams.getParamString("url", null);
        if (TextUtils.isEmpty(url)) {
            _failure(context, "1000", "参数不对");
            return;
        }
        try {
            // The service receives only the URL and the listener, with no Activity, and the saved
            // location comes back in onSuccess as {"path": ...}.
            HxImageSdk.getInstance().saveImage(url, new SaveImgListener() {
                @Override
                public void onSuccess(String path) {
                    JSONObject object = new JSONObject();
                    object.put("path", path);
                    _success(context, object);
                }

                @Override
                public void onFail(int code, String error) {
                    _failure(context, String.valueOf(code), error);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
