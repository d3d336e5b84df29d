/*
 * Runs identity-card and mail OCR for script code and replies through the JS callback in the
 * shared CNWXResponse shape. recognize parses a JSON request and hands the file path and card side
 * to AliYunOCR, whose listener turns success or failure into one response. recognizeMail forwards
 * to OcrHelper. offlineRecognize first asks PermissionChecker, then routes to the on-device card
 * scanner and flattens its result into a six-item list.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.ocr.OcrHelper;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.ocr.AliYunOCR;
import com.milavan.wireless.sdk.ai.xnn.IDCardOcrActivity;
import com.milavan.wireless.sdk.router.Router;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CNWXOCRModule extends WXModule {
    private final String FILE_PATH = "url";// 文件路径
    private final String SIDE = "face";// 身份证正面或者反面 如果是正面就传true 反面为false

    /**
     * 开始识别
     */
    @JSMethod
    public void recognize(String data, final JSCallback callback) {
        // An empty or null request string returns without invoking the callback.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString returns "" when "url" is absent, so the path is not validated here.
                String filePath = jsonObject.optString(FILE_PATH);
                // A missing "face" key defaults to true; for example {"url":"/a.jpg","face":false}
                // selects "back".
                String side = jsonObject.optBoolean(SIDE, true)
                        ? "face" : "back";

                AliYunOCR aliYunOCR = new AliYunOCR();
                // Each listener branch answers at most once: success carries the raw result string
                // as data, and failure carries the message as error.
                aliYunOCR.setListener(new AliYunOCR.IOCRResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            CNWXResponse response = new CNWXResponse();
                            response.success = true;
                            response.data = result;
                            callback.invoke(WeexManager.getResponseMap(response));
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (callback != null) {
                            CNWXResponse response = new CNWXResponse();
                            response.success = false;
                            response.error = message;
                            callback.invoke(WeexManager.getResponseMap(response));
                        }
                    }
                });
                aliYunOCR.recogizeIDCard(filePath, side);
            } catch (JSONException e) {
                if (callback != null) {
                    CNWXResponse response = new CNWXResponse();
                    response.success = false;
                    response.error = e.getMessage();
                    callback.invoke(WeexManager.getResponseMap(response));
                }
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void recognizeMail(final String data, final JSCallback callback) {
        // Unlike recognize, the raw request string is passed straight to OcrHelper, and the single
        // response object is filled by whichever callback fires.
        Context context = mWXSDKInstance.getContext();
        final CNWXResponse response = new CNWXResponse();
        OcrHelper.recognizeMail(context, data, new OcrHelper.OCRCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                response.success = true;
                response.data = result;
                callback.invoke(WeexManager.getResponseMap(response));
            }

            @Override
            public void onFailed(int code, String message) {
                response.success = false;
                // The numeric failure code is sent back as a string, e.g. 404 becomes "404".
                response.code = "" + code;
                response.message = message;
                callback.invoke(WeexManager.getResponseMap(response));
            }
        });
    }

    @JSMethod
    public void offlineRecognize(String data, final JSCallback callback) {
        // The permission scene "idCardOcr" must pass before the scanner opens; when the check
        // fails the method returns and the callback is never invoked.
        PermissionChecker.actionNormal(mWXSDKInstance.getContext(), "idCardOcr", new IPermissionCheck() {

            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (!result) {
                    return;
                }
                // closeSelf and inverse are passed as route parameters to the "/ocr/idcard" page,
                // and that page's result comes back in onResult.
                Router.getInstance().build("/ocr/idcard") .paramBoolean("closeSelf", true)
                        .paramBoolean("inverse", false).route(new RouteCallback() {
                    @Override
                    public void onResult(Result result) {
                        if (callback != null) {
                            CNWXResponse response = new CNWXResponse();
                            response.success = true;
                            // Fields are appended in a fixed order (name, sex, ethnicity, birth,
                            // address, number), so script code reads them by position.
                            List resultList = new ArrayList();
                            if (result != null && result.getObject() instanceof IDCardOcrActivity.OcrResult) {
                                IDCardOcrActivity.OcrResult cardOcrResult = (IDCardOcrActivity.OcrResult) result.getObject();
                                resultList.add(cardOcrResult.name);
                                resultList.add(cardOcrResult.sex);
                                resultList.add(cardOcrResult.ethnicity);
                                resultList.add(cardOcrResult.birth);
                                resultList.add(cardOcrResult.address);
                                resultList.add(cardOcrResult.number);
                            }
                            // Only a full list of six entries counts as success; a null result or
                            // an object of another type leaves the list empty, so success becomes
                            // false and data stays unset.
                            if (resultList.size() > 5) {
                                response.data = resultList;
                            } else {
                                response.success = false;
                            }
                            callback.invoke(WeexManager.getResponseMap(response));
                        }
                    }
                });
            }
        });

    }


}
