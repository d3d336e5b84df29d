/*
 * Runs ID card recognition on an image for script. The JSON payload names the file and which side
 * to read. A listener that turns the recognizer's success or failure text into a response map is
 * attached, and then recognition starts. An empty payload does nothing and never answers the
 * callback.
 */
package com.milavan.one.hybrid.common.module.guoguo;

import android.text.TextUtils;

import com.milavan.one.hybrid.common.module.guoguo.ocr.AliYunOCR;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class CNWXOCRModule extends WXModule {

    private final String FILE_PATH = "url";
    private final String SIDE = "face";

    @JSMethod
    public void recognize(String data, final JSCallback callback) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);

                String filePath = object.optString(FILE_PATH);
                // The face flag defaults to true. {"url":"/a.jpg","face":false} asks for the back
                // side, and a missing flag reads the face side.
                String side = object.optBoolean(SIDE, true)?"face":"back";
                AliYunOCR yunOCR = new AliYunOCR();
                yunOCR.setListener(new AliYunOCR.IOCRResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if(callback!=null){
                            CNWXResponse response = new CNWXResponse();
                            response.success = true;
                            response.data = result;
                            // getResponseMap delivers a result string that parses as a JSON object
                            // to script as an object rather than as text.
                            callback.invoke(CNWXResponse.getResponseMap(response));
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        if(callback!=null){
                            CNWXResponse response = new CNWXResponse();
                            response.success = false;
                            response.error = result;
                            callback.invoke(CNWXResponse.getResponseMap(response));
                        }
                    }
                });
                yunOCR.recogizeIDCard(filePath,side);

            } catch (JSONException e) {
                // A malformed payload is reported as a failure that carries the parser's message.
                if(callback!=null){
                    CNWXResponse response = new CNWXResponse();
                    response.success = false;
                    response.error = e.getMessage();
                    callback.invoke(CNWXResponse.getResponseMap(response));
                }
                e.printStackTrace();
            }
        }
    }
}
