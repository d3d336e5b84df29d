package com.milavan.sdk.ocr;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.utils.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;

public class AliYunOCR {

    private IOCRResultListener mListener;
    private IOCRKeyProvider mKeyProvider = new CNSecurity();

    public void setListener(IOCRResultListener listener){
        this.mListener = listener;
    }

    public void setKeyProvider(IOCRKeyProvider provider){
        this.mKeyProvider = provider;
    }
    public void recogizeIDCard(String url, String side){
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(side)) {
            if(mListener != null) {
                mListener.onFail("参数错误");
                return;
            }
        }
        HttpClientBuilderParams httpClientBuilderParams = new HttpClientBuilderParams();
        String key = mKeyProvider.getKey();
        String secret = mKeyProvider.getSecret();
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            if(mListener != null) {
                mListener.onFail("参数错误");
                return;
            }
        }
        httpClientBuilderParams.setAppKey(key);
        httpClientBuilderParams.setAppSecret(secret);
        HttpApiClientPicAnalytics.getInstance().init(httpClientBuilderParams);
        String imagePath = null;
        String configuration = null;
        {
            // The configure value is itself JSON text, so it sits in the request as an escaped
            // string rather than a nested object.
            JSONObject configJSON = new JSONObject();
            configJSON.put("side", side);
            configuration = configJSON.toString();
        }
        try {
            {
                File file = null;
                if (url.startsWith("file://")) {
                    Uri uri = Uri.parse(url);
                    file = new File(uri.getPath());
                } else {
                    file = new File(url);
                }
                // The buffer is sized from the file length cast to int and filled by one read
                // call.
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream in = null;

                in = new FileInputStream(file);
                in.read(buffer);
                in.close();
                // Base64 flag 0 is the default encoding; the text becomes the image field of the
                // request.
                imagePath = new String(Base64.encode(buffer, 0));

            }
        } catch (Exception e) {
            // Any file error, such as a missing file, is reported with the exception message and
            // returns before any request is sent.
            if (mListener != null) {
                mListener.onFail(e.getMessage());
            }
            return;
        }
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("image", imagePath);
            if (configuration.length() > 0)
                requestObject.put("configure", configuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request JSON is sent as UTF-8 bytes in the POST body.
        byte[] body = requestObject.toString().getBytes(Charset.forName("UTF-8"));

        HttpApiClientPicAnalytics.getInstance().recognize(body, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                if (mListener != null) {
                    mListener.onFail(e.getMessage());
                }

            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                // Without a listener the response is dropped.
                if(mListener == null) {
                    return;
                }
                if(apiResponse == null){
                    mListener.onFail("信息识别失败");
                    return;
                }
                try {
                    // Only HTTP 200 with a non-null body counts as success; the raw body text,
                    // decoded with the SDK's encoding, goes to onSuccess unparsed.
                    if(apiResponse.getCode() != 200 || apiResponse.getBody() == null) {
                        mListener.onFail("信息识别失败");
                    } else {
                        mListener.onSuccess(new String(apiResponse.getBody() , SdkConstant.CLOUDAPI_ENCODING));
                    }
                } catch (Exception e) {
                    // Decoding failures get the same generic failure message as a bad status.
                    mListener.onFail("信息识别失败");
                }
            }
        });

    }

    public interface IOCRKeyProvider{
        String getKey();
        String getSecret();
    }




    public interface IOCRResultListener {
        void onSuccess(String result);
        void onFail(String errorMessage);
    }
}
