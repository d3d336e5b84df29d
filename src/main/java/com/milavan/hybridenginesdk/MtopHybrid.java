/*
 * Bridges a page's request call to the Mtop networking layer. requestMtop parses the caller's JSON
 * into MtopRequestParams and copies it into an MtopParams. It maps the session-expiry option to
 * ecode and sessionOption, lets any registered MtopFilter adjust the params and request, and then
 * sends it. The reply goes back through the same context: success carries the headers, the parsed
 * data and success true, and failure carries errCode and errMsg with success false.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.mtop.MNMtopRequest;
import com.milavan.mtop.MtopFilter;
import com.milavan.mtop.MtopListener;
import com.milavan.mtop.MtopManager;
import com.milavan.mtop.MtopParams;
import com.milavan.mtop.MtopResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtopHybrid implements IHybrid {

    @HBMethod
    public void requestMtop(final ICNHbridContext icnHbridContext) {


        // fastjson binds JSON keys to the public fields of MtopRequestParams, and omitted keys
        // keep their field defaults, so needLogin stays true unless the page sends false.
        MtopRequestParams params = JSON.parseObject(icnHbridContext.getParams(),MtopRequestParams.class);

        MtopParams mtopParams = new MtopParams();
        mtopParams.api = params.api;
        mtopParams.v = params.v;
        mtopParams.method = params.method;
        mtopParams.needLogin = params.needLogin;
        mtopParams.dataString = params.data;

        // Only these two exact option strings are recognised; any other value, including null or a
        // misspelling, falls to the default branch, which sets ecode true and
        // "AutoLoginAndManualLogin".
        if (TextUtils.equals(params.sessionExpiredOption, "MtopSessionExpiredOptionAutoLogin")) {
            //自动登录
            mtopParams.ecode = true;
            mtopParams.sessionOption = "AutoLoginOnly";
        }else if (TextUtils.equals(params.sessionExpiredOption, "MtopSessionExpiredOptionNone")) {
            // 应用自己处理登录
            mtopParams.ecode = false;
            mtopParams.sessionOption = "";
        }else  {
            //默认选项
            mtopParams.ecode = true;
            mtopParams.sessionOption = "AutoLoginAndManualLogin";
        }

        mtopParams.addHeaders(params.header);

        MNMtopRequest request = new MNMtopRequest();
        // before mtop send request
        MtopFilter mtopFilter = MtopManager.getInstance().getMtopFilter();
        // The filter runs after mtopParams is fully built, so it sees the final api, version,
        // session settings and headers; when no filter is registered, the request goes out
        // unchanged.
        if (mtopFilter != null) {
            mtopFilter.doBeforeRequest(mtopParams,request);
        }

        request.send(mtopParams, HEMtopResponse.class, new MtopListener<HEMtopResponse>() {
            @Override
            public void onSuccess(HEMtopResponse response, Map<String, List<String>> headers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("responseHeaders", headers);
                // HEMtopResponse carries data as a String, so it is parsed again here so that the
                // page receives nested JSON rather than an escaped string.
                JSONObject data = JSON.parseObject(response.data);
                jsonObject.put("data", data);
                jsonObject.put("success", true);
                icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
            }

            @Override
            public void onFail(String errCode, String errMsg, Map<String, List<String>> headers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                jsonObject.put("errCode", errCode);
                jsonObject.put("errMsg", errMsg);
                icnHbridContext.onFailDirect(jsonObject.toJSONString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Binds the generic response type to String, so data arrives as raw JSON text for the parse in
     * onSuccess.
     */
    public static class HEMtopResponse extends MtopResponse<String>{

    }

    public static class Model implements Serializable{
        public String api;
        public String v;
        public String method;
        public boolean needLogin = true;
        public boolean ecode;
        public String data;
        public HashMap<String,String> header;
    }

    public static class MtopRequestParams implements Serializable{
        public String api;
        public String v;
        public String method;
        public boolean needLogin = true;
        public String data;
        public String sessionExpiredOption;
        public HashMap<String,String> header;
    }
}
