/*
 * Sends an identity-card photo to a cloud OCR endpoint and reports the raw JSON reply, or an error
 * message, through an optional listener. recogizeIDCard checks its arguments and then the
 * credentials from the key provider. It sets up the shared client with those credentials and reads
 * the whole image file into memory. It then Base64-encodes the image, wraps it with the side
 * setting in a JSON body and posts it asynchronously. mListener is read again when the reply
 * arrives, so replacing the listener after a call redirects that call's result.
 */
package com.milavan.one.hybrid.common.module.guoguo.ocr;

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

	
	public interface IOCRKeyProvider {
		public String getKey();
		
		public String getSecret();
	}

	public interface IOCRResultListener {
		public void onSuccess(String json);
		public void onFail(String message);
	}
	
	private IOCRResultListener mListener;
	private IOCRKeyProvider mKeyProvider;
	
	public AliYunOCR() {
		// The native-backed provider is the default until setKeyProvider replaces it.
		mKeyProvider = new CNSecurity();
	}
	
	public void setListener(IOCRResultListener listener) {
		this.mListener = listener;
	}
	
	public void setKeyProvider(IOCRKeyProvider keyProvider) {
		this.mKeyProvider = keyProvider;
	}
	
	public void recogizeIDCard(String idcard, String side) {

		if(TextUtils.isEmpty(idcard) || TextUtils.isEmpty(side)) {
			if(mListener != null) {
				mListener.onFail("参数错误");
			}
			
			return;
		}
		
		HttpClientBuilderParams httpClientBuilderParams = new HttpClientBuilderParams();
		
		if(TextUtils.isEmpty(mKeyProvider.getKey()) || TextUtils.isEmpty(mKeyProvider.getSecret())) {
			if(mListener != null) {
				mListener.onFail("参数错误");
			}
			return;
		}
		
		
		httpClientBuilderParams.setAppKey(mKeyProvider.getKey());
		httpClientBuilderParams.setAppSecret(mKeyProvider.getSecret());

		// init runs again on every call against the shared singleton, so the most recent
		// credentials apply to every user of that client.
		HttpApiClientPicAnalytics.getInstance().init(httpClientBuilderParams);

		JSONObject configObj = new JSONObject();
		configObj.put("side", side);
		
		String bodyJsonStr =  configObj.toString();
		
		
		String imageBase64 = "";
		try {
			File file;
			if(idcard.startsWith("file://")) {
				Uri uri = Uri.parse(idcard);
				file = new File(uri.getPath());
			}
			else {
				file = new File(idcard);
			}
			
			// The buffer is sized from file.length(); a missing file then fails at
			// FileInputStream, and the catch below reports it through onFail.
			byte[] buffer = new byte[(int) file.length()];
			FileInputStream fis = new FileInputStream(file);
			fis.read(buffer);
			fis.close();
			imageBase64 = new String(Base64.encode(buffer, 0));
			
			
		} catch (Exception e) {

			if(mListener != null) {
				mListener.onFail(e.getMessage());
			}
			return;
		}
		
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("image", imageBase64);
			if (bodyJsonStr.length() > 0) {
				// The setting is nested as a JSON string, not as an object, for example
				// "configure":"{\"side\":\"face\"}".
				requestObj.put("configure", bodyJsonStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		byte[] body = requestObj.toString().getBytes(Charset.forName("UTF-8"));
		
		HttpApiClientPicAnalytics.getInstance().recognize(body, new ApiCallback() {

			@Override
			public void onFailure(ApiRequest apiRequest, Exception e) {
				if(mListener != null) {
					mListener.onFail(e.getMessage());
				}
			}

			@Override
			public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
				if(mListener != null) {
					try {
						// Success needs HTTP 200 and a non-null body; every other reply, and any
						// decoding exception, gives the same generic failure message.
						if(apiResponse != null && apiResponse.getCode() == 200 && apiResponse.getBody() != null) {
							String result = new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING);
							mListener.onSuccess(result);
						}
						else {
							mListener.onFail("信息识别失败");
						}
					}catch (Exception e) {
						mListener.onFail("信息识别失败");
					}
				}
			}
		});
	}
}
