/*
 * Exposes the "tool" domain to the hybrid bridge: barcode and QR image generation, phone-number
 * and ID-card recognition from an image path, dialing, scanning, and clipboard set, get and clear.
 * Each method parses the call's parameters, rejects missing required strings, forwards to the
 * HxToolSdk singleton and answers through _success or _failure. The image and clipboard methods
 * reply before returning, while ocrPhone, ocrIdcard, call and scan reply from CallBack onSuccess
 * or onError, whose timing is up to the service. Codes 1001, 1002 and 1003 mean missing input,
 * empty result and an exception during image generation.
 */
package com.milavan.wireless.hybridx.ecology.api.tool;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.OcrIdcardInfo;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * @browse 工具组件
 */
@HeDomain(name = "tool")
public class HxToolApi extends CustomApi {

    /**
     * @browse 生成条形码
     * @param hybridContext
     */
    @HeMethod
    public void barCode(IHybridContext hybridContext){
        // JsonUtil supplies the stated defaults for absent keys: null content and a width and
        // height of 0, which are passed to the SDK unchanged.
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));

        /**
         * @browse 要生成的文本
         */
        String content = jsonUtil.getParamString("content", null);

        /**
         * @browse 图片宽度，默认为0
         */
        int width = jsonUtil.getParamInt("width", 0);

        /**
         * @browse 图片高度，默认为0
         */
        int height = jsonUtil.getParamInt("height", 0);

        // A null or blank content such as "  " is rejected before the SDK is touched.
        if(StringUtil.isTrimEmptyOrNull(content)){
            _failure(hybridContext, "1001", "content is null");
            return ;
        }

        // This catch takes any Exception, so an HeApiException from the SDK and a failure while
        // saving the file both end as 1003 with the exception message, instead of going through
        // handleHeApiException as in the other methods.
        try{
            JsonUtil resultJsonUtil = new JsonUtil();

            /**
             * @browse 生成条形码
             */
            Bitmap bitmap = HxToolSdk.getInstance().barCode(content, width, height);

            // HxToolSdk.barCode returns null both when checkService returns false and when the
            // service produces no image, and either way the page gets 1002.
            if(bitmap == null){
                _failure(hybridContext, "1002", "生成图片失败");
            }else{
                // The image is saved to a path from PictureUtil.createImgePath, and only that
                // path, not the bitmap data, is returned to the page under "path".
                String path = PictureUtil.createImgePath(hybridContext.getContext());
                PictureUtil.saveBitmap(bitmap, path);
                resultJsonUtil.addParamString("path", path);
                _success(hybridContext, resultJsonUtil.buildParamJSONObject());
            }

        }catch(Exception e){
            e.printStackTrace();
            _failure(hybridContext, "1003", e.getMessage());
        }
    }

    /**
     * @browse 生成二维码
     * @param hybridContext
     */
    @HeMethod
    public void qrCode(IHybridContext hybridContext){
        // qrCode repeats barCode step for step, with only the SDK call differing, so a change to
        // validation or error codes in one belongs in the other too.
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));

        /**
         * @browse 要生成的文本
         */
        String content = jsonUtil.getParamString("content", null);

        /**
         * @browse 图片宽度，默认为0
         */
        int width = jsonUtil.getParamInt("width", 0);

        /**
         * @browse 图片高度，默认为0
         */
        int height = jsonUtil.getParamInt("height", 0);

        if(StringUtil.isTrimEmptyOrNull(content)){
            _failure(hybridContext, "1001", "content is null");
            return ;
        }

        try{
            JsonUtil resultJsonUtil = new JsonUtil();

            /**
             * @browse 生成二维码
             */
            Bitmap bitmap = HxToolSdk.getInstance().qrCode(content, width, height);

            // Null here again covers both a failed checkService and a service that produced no
            // image.
            if(bitmap == null){
                _failure(hybridContext, "1002", "生成图片失败");
            }else{
                String path = PictureUtil.createImgePath(hybridContext.getContext());
                PictureUtil.saveBitmap(bitmap, path);
                resultJsonUtil.addParamString("path", path);
                _success(hybridContext, resultJsonUtil.buildParamJSONObject());
            }

        }catch(Exception e){
            e.printStackTrace();
            _failure(hybridContext, "1003", e.getMessage());
        }
    }

    /**
     * @browse 手机号识别
     * @param hybridContext
     */
    @HeMethod
    public void ocrPhone(final IHybridContext hybridContext){
        // Only a blank or missing path is rejected here; whether the file exists or is readable is
        // left to the service.
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String path = jsonUtil.getParamString("path", null);

        if(StringUtil.isTrimEmptyOrNull(path)){
            _failure(hybridContext, "1001", "path is null");
            return ;
        }

        try {
            // The answer is sent from the callback, so ocrPhone may return before any reply;
            // hybridContext is final so the anonymous class can capture it.
            HxToolSdk.getInstance().ocrPhone(path, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    // A blank recognition result is reported as failure 1002 rather than as an
                    // empty success.
                    if(StringUtil.isTrimEmptyOrNull(data)){
                        _failure(hybridContext, "1002", "result is null");
                    }else{
                        JsonUtil resultJsonUtil = new JsonUtil();
                        resultJsonUtil.addParamString("result", data);
                        _success(hybridContext, resultJsonUtil.buildParamJSONObject());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // The service's integer code is converted to a string to match the string
                    // codes such as "1001" used for local failures.
                    _failure(hybridContext, String.valueOf(code), message);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    /**
     * @browse 身份证识别
     * @param hybridContext
     */
    @HeMethod
    public void ocrIdcard(final IHybridContext hybridContext){
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String path = jsonUtil.getParamString("path", null);
        // isFront falls back to false when absent and is passed to the service as is.
        boolean isFront = jsonUtil.getParamBoolean("isFront",false);

        if(StringUtil.isTrimEmptyOrNull(path)){
            _failure(hybridContext, "1001", "path is null");
            return ;
        }

        try {
            HxToolSdk.getInstance().ocrIdcard(path, isFront, new CallBack<OcrIdcardInfo>() {
                @Override
                public void onSuccess(OcrIdcardInfo data) {
                    // Only a null result object is treated as failure; individual fields are not
                    // checked and are copied even when null.
                    if(data == null){
                        _failure(hybridContext, "1002", "result is null");
                    }else{
                        // Fields are copied one by one to fixed keys and nested under "result", so
                        // a field added to OcrIdcardInfo reaches the page only if it is also added
                        // here.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name", data.name);
                        jsonObject.put("gender", data.gender);
                        jsonObject.put("ethnicity", data.ethnicity);
                        jsonObject.put("birthday", data.birthday);
                        jsonObject.put("address",data.address);
                        jsonObject.put("idcard", data.idcard);
                        jsonObject.put("authority", data.authority);
                        jsonObject.put("expiry", data.expiry);
                        jsonObject.put("side", data.side);

                        JsonUtil resultJsonUtil = new JsonUtil();
                        resultJsonUtil.addParamJsonObject("result", jsonObject);
                        _success(hybridContext, resultJsonUtil.buildParamJSONObject());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    _failure(hybridContext, String.valueOf(code), message);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    /**
     * @browse 拨打电话
     * @param hybridContext
     */
    @HeMethod
    public void call(final IHybridContext hybridContext){
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String phone = jsonUtil.getParamString("phone", null);

        if(StringUtil.isTrimEmptyOrNull(phone)){
            _failure(hybridContext, "1001", "phone is null");
            return ;
        }

        try {
            // The Activity from the context is passed straight through; unlike share, nothing here
            // checks it for null.
            HxToolSdk.getInstance().call(hybridContext.getActivity(), phone, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    JsonUtil resultJsonUtil = new JsonUtil();
                    // The service's Boolean is sent through _success as it is, so a false outcome
                    // still arrives as a success reply with "success" false.
                    resultJsonUtil.addParamBoolean("success", data);
                    _success(hybridContext, resultJsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String message) {
                    _failure(hybridContext, String.valueOf(code), message);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    /**
     * @browse 扫一扫
     * @param hybridContext
     */
    @HeMethod
    public void scan(final IHybridContext hybridContext){
        // Parameters are bound straight onto ScanParams by fastjson with no required-field check,
        // unlike the methods above that validate their inputs first.
        ScanParams params = JSONObject.parseObject(hybridContext.getParams(), ScanParams.class);

        try{
            HxToolSdk.getInstance().scan(hybridContext.getActivity(), params, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    JsonUtil resultJsonUtil = new JsonUtil();
                    // data is not checked for blank here, unlike ocrPhone, so whatever the service
                    // returns is sent under "result".
                    resultJsonUtil.addParamString("result", data);
                    _success(hybridContext, resultJsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String message) {
                    _failure(hybridContext, String.valueOf(code), message);
                }
            });
        }catch(HeApiException e){
            handleHeApiException(e, hybridContext);
        }
    }

    /**
     * @browse 设置剪切板
     * @param hybridContext
     */
    @HeMethod
    public void setClipboard(IHybridContext hybridContext){
        // As with scan, the raw parameter string is bound onto ClipboardParams without validation.
        ClipboardParams params = JSONObject.parseObject(hybridContext.getParams(), ClipboardParams.class);

        try{
            // HxToolSdk.setClipboard returns false when checkService returns false, and that false
            // is still delivered through _success.
            boolean isSuccess = HxToolSdk.getInstance().setClipboard(params);

            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", isSuccess);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        }catch(HeApiException e){
            handleHeApiException(e, hybridContext);
        }
    }

    /**
     * @browse 获取剪切板
     * @param hybridContext
     */
    @HeMethod
    public void getClipboard(IHybridContext hybridContext){
        try{
            // content is null when checkService returns false in HxToolSdk, and it is still
            // reported through _success rather than as a failure.
            String content = HxToolSdk.getInstance().getClipboard();
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamString("content", content);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        }catch(HeApiException e){
            handleHeApiException(e, hybridContext);
        }
    }

    /**
     * @browse 清空剪切板
     * @param hybridContext
     */
    @HeMethod
    public void clearClipboard(IHybridContext hybridContext){
        try{
            // As with setClipboard, a false result, including one caused by a failed checkService,
            // is reported through _success.
            boolean isSuccess = HxToolSdk.getInstance().clearClipboard();
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", isSuccess);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        }catch(HeApiException e){
            handleHeApiException(e, hybridContext);
        }
    }

}
