/*
 * Opens the native photo editor for a hybrid page and uploads the resulting image.
 * recallNativeComponent registers a PhotoLifeCycle with MiniConfig before launching PhotoActivity
 * with request code 999. That registered listener, not this class's own onActivityResult, receives
 * the result, uploads the image and answers the page. Because the listener keeps the calling
 * context, the reply reaches the page that opened the editor.
 */
package com.milavan.base.hybridmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.minisdk.LifeCyclePoint;
import com.milavan.minisdk.MiniConfig;
import com.milavan.photo.PhotoActivity;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.util.Map;

public class PhotoHybrid implements IHybrid {

    /**
     * Holds the most recently registered listener; each photoEdit call replaces it with one bound
     * to the new caller.
     */
    private PhotoLifeCycle mPhotoLifeCycle;

    @HBMethod
    public void recallNativeComponent(ICNHbridContext context) {
        JSONObject jsonObject = JSON.parseObject(context.getParams());
        // Only component photoEdit is handled; any other component or a missing key returns
        // without replying.
        if (jsonObject.containsKey("component")) {
            String component = jsonObject.getString("component");
            if (!TextUtils.isEmpty(component) && component.equals("photoEdit")) {
                mPhotoLifeCycle = new PhotoLifeCycle(context);
                MiniConfig.getInstance().regitserLifeCyclePoint(mPhotoLifeCycle);
                JSONObject params = jsonObject.getJSONObject("params");
                if (params == null) {
                    params = new JSONObject();
                }
                // needCrop defaults to true, but a value the page supplies, even false, is passed
                // through unchanged.
                if (!params.containsKey("needCrop")) {
                    params.put("needCrop", true);
                }
                // 999 must match the request code checked in PhotoLifeCycle.onActivityResult, or
                // the result is never uploaded.
                PhotoActivity.launch(context.getActivity(), params.toJSONString(), 999);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Carries the hybrid context across the activity round trip so the upload result can be sent
     * back to the page that asked for it.
     */
    class PhotoLifeCycle implements LifeCyclePoint {

        private ICNHbridContext icnHbridContext;

        public PhotoLifeCycle(ICNHbridContext icnHbridContext) {
            this.icnHbridContext = icnHbridContext;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results with any other request code are ignored and trigger no upload.
            if (requestCode == 999) {
                // 取消拍照时没有返回数据
                if (data == null || data.getExtras() == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                // The edited image's local path from the extras is uploaded to the sop-img bucket.
                String imagePath = bundle.getString("imagePath");
                //自动上传至OSS
                UploadUtils.uploadPhoto(this.icnHbridContext.getContext(),
                    imagePath, "sop-img", new RequestListener() {
                        @Override
                        public void onResponse(CNWXResponse cnwxResponse) {
                            // A success reply goes through onSuccessDirect as {"remotePath": url};
                            // a null or failed response gets code -1 with an empty message.
                            if (cnwxResponse != null && cnwxResponse.success &&
                                cnwxResponse.data != null) {
                                try {
                                    Map<String, String> map = (Map<String, String>) cnwxResponse.data;
                                    if (map != null) {
                                        String imgUrl = map.get("remoteFilePath");
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("remotePath", imgUrl);

                                        PhotoLifeCycle.this.icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
                                    }

                                } catch (Exception e) {

                                }
                            }else{
                                PhotoLifeCycle.this.icnHbridContext.onFail(-1, "");
                            }
                        }
                    });
            }
        }
    }
}
